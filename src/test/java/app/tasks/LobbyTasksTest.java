/*
 * Runs the tasks that act in the lobby before the maze, each taken from the injector and run
 * directly, and checks their recorded actions. Config flags, nearby players, varbit 9179 and
 * worlds in the client list are set to steer each task's branch. The last test sets every such
 * trigger together and shows that none of these tasks acts once the maze has started.
 */
package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.World;
import net.unethicalite.api.magic.SpellBook;
import org.junit.jupiter.api.Test;

class LobbyTasksTest extends GauntletTestBase
{
	private World world(int id, int location, boolean members)
	{
		// Worlds go into the client's list so hop targets are picked from them.
		World world = new World(id, location, "", members);
		client.getWorlds().add(world);
		return world;
	}

	/** A pet offering the action PickUpPetTask decodes for itself (read from it, not written here). */
	private NPC pet() throws Exception
	{
		// The private static array is read by reflection, so the action matches whatever the task
		// compares with.
		Field strings = PickUpPetTask.class.getDeclaredField("strings");
		strings.setAccessible(true);
		NPC pet = npc(8729, START.dx(1));
		pet.setActions(new String[] {((String[]) strings.get(null))[1]});
		return pet;
	}

	@Test
	void startTaskContinuesDialogsThenUsesTheLobbyObjectsLastOfferedEntry()
	{
		GauntletStartTask task = task(GauntletStartTask.class);
		object(37340, START.dx(3), "one", "two");
		client.setDialogContinue(true);
		// First run: an open dialog is continued with space.
		assertTrue(task.run());
		client.setDialogContinue(false);
		// With two entries the object's last one, two, is used.
		assertTrue(task.run());
		client.getTileObjects().get(0).setActions(new String[] {"one"});
		assertTrue(task.run());
		// After an attempt it waits 20 to 100 ticks when asked to
		config("waitAfterAttempt", true);
		assertTrue(task.run());
		// Four runs leave three actions, so one of the last two runs returns true without acting.
		assertEquals(List.of("continueSpace", "interact GameObject 37340 two", "interact GameObject 37340 one"), actions());
	}

	@Test
	void lootingTaskDropsThenOpensTheChestWhenTheLobbyIsSettled()
	{
		LootingTask2 task = task(LootingTask2.class);
		client.getEnabledPrayers().add(Prayer.PIETY);
		// A one-id list, which the blank separator leaves whole
		config("dropping", "7");
		item(7, 1);
		object(37341, START.dx(2));
		// Prayers are disabled first, then the listed id 7 is dropped.
		assertTrue(task.run());
		assertEquals("disableAll", actions().get(0));
		assertTrue(actions().get(1).startsWith("interact Item 7"));

		client.getInventory().clear();
		// Inventory empty and varbit 9179 unset: nothing to do.
		assertFalse(task.run());
		client.setVarbit(9179, 1);
		player.setMoving(true);
		// A moving player still counts as handled.
		assertTrue(task.run());
		player.setMoving(false);
		config("hopUntilEmpty", true);
		client.getPlayers().add(new Player("Other", START));
		// With hopUntilEmpty set another player in the lobby stops the task.
		assertFalse(task.run());
		config("hopUntilEmpty", false);
		// Away from the standard spellbook, so the alching list (hidden separator) is not read
		client.setSpellBook(SpellBook.ANCIENT);
		for (int i = 0; i < 25; i++)
		{
			item(995 + i, 1);
		}
		assertTrue(task.run());
		// Twenty-five carried items on the ancient spellbook: true, but no new action.
		assertEquals(2, actions().size());
		client.getInventory().clear();
		assertTrue(task.run());
		// Once emptied the chest 37341 is opened.
		assertTrue(actions().get(2).startsWith("interact GameObject 37341"));
	}

	@Test
	void depositTaskUsesTheBoxWhenEnabledAndTheInventoryIsNearlyFull()
	{
		DepositTask task = task(DepositTask.class);
		object(36086, START.dx(1));
		for (int i = 0; i < 19; i++)
		{
			item(995, 1);
		}
		// Depositing is off by config.
		assertFalse(task.run());
		config("deposit", true);
		// Nineteen items with deposit on: the box 36086 is used.
		assertTrue(task.run());
		client.getInventory().remove(0);
		// Eighteen items is below the point where it deposits.
		assertFalse(task.run());
		client.setDepositBoxOpen(true);
		// An open box is emptied and closed whatever the count.
		assertTrue(task.run());
		assertTrue(actions().get(0).startsWith("interact GameObject 36086"));
		assertEquals(List.of("depositInventory", "closeDepositBox"), actions().subList(1, 3));
		assertTrue(client.getInventory().isEmpty());
	}

	@Test
	void worldHopTaskHopsToAMatchingWorldAndCountsTheHopOnce()
	{
		plugin.startUp();
		WorldHopTask task = task(WorldHopTask.class);
		client.setVarbit(9179, 1);
		// Only 306 fits: 303 is free to play, 304 another location and 305 a PvP arena.
		client.setCurrentWorld(world(302, 0, true));
		world(303, 0, false);
		world(304, 1, true);
		world(305, 0, true).setPvpArena(true);
		world(306, 0, true);
		config("hopAfterKills", 2);
		config("delayHopIfEmpty", true);
		plugin.setRoomCount(1);
		// One kill with hopAfterKills at 2 is too few.
		assertFalse(task.run());
		plugin.setRoomCount(2);
		// With delayHopIfEmpty set, an empty lobby delays the hop.
		assertFalse(task.run());
		client.getPlayers().add(new Player("Other", START));
		assertTrue(task.run());
		assertTrue(task.run());
		// One run opens the hopper and the next hops to 306.
		assertEquals(List.of("openHopper", "hopTo 306"), actions());
		plugin.setRoomCount(5);
		assertFalse(task.run());
		// A count of 5 is cleared to 0 and no further hop is made.
		assertEquals(0, plugin.getRoomCount());
		plugin.shutDown();
	}

	@Test
	void lobbyJobsPrayersWalkAndPet() throws Exception
	{
		client.getEnabledPrayers().add(Prayer.PIETY);
		assertTrue(task(TurnOffPrayersTask2.class).run());
		// Piety was the one prayer on, so a second run finds nothing.
		assertFalse(task(TurnOffPrayersTask2.class).run());

		WalkToRandomTileTask walk = task(WalkToRandomTileTask.class);
		// Without waitAfterAttempt no random walk is made.
		assertFalse(walk.run());
		config("waitAfterAttempt", true);
		assertTrue(walk.run());
		// Index 1 because the prayer toggle took index 0.
		String[] to = actions().get(1).split(" ");
		int x = Integer.parseInt(to[1]);
		int y = Integer.parseInt(to[2]);
		assertTrue(to[0].equals("walkTo") && x >= 3027 && x <= 3037 && y >= 6124 && y <= 6125);

		NPC pet = pet();
		assertFalse(task(PickUpPetTask.class).run());
		pet.setInteracting(player);
		// The pet is only picked up while it targets the player.
		assertTrue(task(PickUpPetTask.class).run());
		assertEquals(3, actions().size());
		assertTrue(actions().get(2).startsWith("interact NPC 8729"));
	}

	@Test
	void lobbyTasksDoNothingInsideTheMaze() throws Exception
	{
		client.getEnabledPrayers().add(Prayer.PIETY);
		client.setVarbit(9179, 1);
		object(37340, START.dx(3), "one");
		config("waitAfterAttempt", true);
		config("hopUntilEmpty", true);
		client.getPlayers().add(new Player("Other", START));
		client.setCurrentWorld(world(302, 0, true));
		pet().setInteracting(player);
		enterMaze(TaskCategory.FIRST_ROTATION_EXPLORE);
		// Starts behind the licence check, which runs on the next tick, so the tasks see it started
		plugin.startUp();
		for (Class<?> type : List.of(TurnOffPrayersTask2.class, GauntletStartTask.class, LootingTask2.class,
			WalkToRandomTileTask.class, WorldHopTask.class, PickUpPetTask.class))
		{
			// Each is cast to the framework Task so run() can be called on any of them.
			assertFalse(((gg.normetro.client.plugins.fw.Task) task(type)).run(), type.getSimpleName());
		}
		assertTrue(actions().isEmpty());
		plugin.shutDown();
	}
}
