package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/**
 * The jobs done at and around the start room: crafting, fish, prayers, the ways home, the demi-boss
 * hunt and leaving for the boss room or giving up.
 */
class HomeTasksTest extends GauntletTestBase
{
	/**
	 * Item, npc and object ids shared by these tests.
	 */
	static final int RAW_FISH = 23872, COOKED_FISH = 23874, TELEPORT = 23904, DRAGON = 9034, BOWL = 36063;

	/** The centre of the room at these maze indices. */
	static WorldPoint center(int x, int y)
	{
		// Rooms are 16 tiles apart and (3,3) is START: center(4,3) is (3224,5608), center(2,3) is
		// (3192,5608).
		return START.dx(16 * (x - 3)).dy(16 * (y - 3));
	}

	String last()
	{
		// Throws if nothing has been recorded yet.
		return actions().get(actions().size() - 1);
	}

	void showCraftingOptions()
	{
		// Offers every EquipKind option in the dialog, so the task's pick is the only thing
		// choosing.
		Arrays.stream(EquipKind.values()).map(EquipKind::getOption).forEach(client.getDialogOptions()::add);
	}

	@Test
	void dropFishWalksHomeThenDropsAtMostSixFish()
	{
		enterMaze(TaskCategory.FIRST_ROTATION_CREATE);
		for (int i = 0; i < 7; i++)
		{
			item(RAW_FISH, 1);
		}
		DropFishTask task = task(DropFishTask.class);
		player.setMoving(true);
		// While the player moves, the task waits and acts on nothing.
		assertFalse(task.run());
		player.setMoving(false);
		player.setWorldLocation(center(4, 3));
		// One room east it only walks home, without dropping.
		assertTrue(task.run());
		assertEquals(List.of("walkTo 3208 5608"), actions());

		player.setWorldLocation(START);
		actions().clear();
		assertTrue(task.run());
		// Seven fish held, six dropped.
		assertEquals(6, actions().size());
		assertTrue(actions().stream().allMatch(a -> a.startsWith("interact Item " + RAW_FISH)));
		// The room's count follows the six dropped fish.
		assertEquals(6, context.getNavigator().getCurrentRoom().getCount());
	}

	@Test
	void turnOffPrayersSwitchesThemOffOneARunAtHome()
	{
		enterMaze(TaskCategory.FIRST_ROTATION_CREATE);
		client.getEnabledPrayers().addAll(List.of(Prayer.PIETY, Prayer.PROTECT_FROM_MAGIC));
		TurnOffPrayersTask task = task(TurnOffPrayersTask.class);
		player.setWorldLocation(center(3, 4));
		// One room south of home it turns nothing off.
		assertFalse(task.run());

		player.setWorldLocation(START);
		assertTrue(task.run());
		assertTrue(task.run());
		assertFalse(task.run());
		// One prayer per run, PROTECT_FROM_MAGIC first though it was enabled second; the third run
		// finds none.
		assertEquals(List.of("toggle PROTECT_FROM_MAGIC", "toggle PIETY"), actions());
		assertTrue(client.getEnabledPrayers().isEmpty());
	}

	@Test
	void roomNineCraftsTheFirstPendingKindAtTheBowl()
	{
		enterMaze(TaskCategory.FIRST_ROTATION_CREATE);
		object(BOWL, START.dx(2), "Sing-crystal");
		RoomNineStageTask task = task(RoomNineStageTask.class);
		player.setWorldLocation(center(2, 3));
		// Away from home it does nothing, even with the bowl present.
		assertFalse(task.run());
		player.setWorldLocation(START);
		assertTrue(task.run());
		assertEquals(1, actions().size());
		// Without the crafting dialog open it uses the bowl.
		assertTrue(last().startsWith("interact GameObject " + BOWL));

		showCraftingOptions();
		assertTrue(task.run());
		// With the armour on, the first pending kind is the helm.
		assertEquals("chooseOption " + EquipKind.TIER_1_HELM.getOption(), last());
		// Without armour the staff comes first, and a held staff asks for the next tier
		config("makeArmour", false);
		task.run();
		assertEquals("chooseOption " + EquipKind.TIER_1_STAFF.getOption(), last());
		Item basicStaff = item(EquipKind.TIER_1_STAFF.getIds()[0], 1);
		task.run();
		assertEquals("chooseOption " + EquipKind.TIER_2_STAFF.getOption(), last());
		// The orb with the attuned staff makes the perfected one
		client.getInventory().remove(basicStaff);
		item(EquipKind.TIER_2_STAFF.getIds()[0], 1);
		item(FishType.CRYSTAL_ORB.getIds()[0], 1);
		task.run();
		// Holding the attuned staff and an orb moves the choice on to the perfected staff.
		assertEquals("chooseOption " + EquipKind.TIER_3_STAFF.getOption(), last());
	}

	@Test
	void roomNineCraftsThePerfectedStaffWhilePreparing()
	{
		config("makeArmour", false);
		enterMaze(TaskCategory.PREPARE_BOSS_FIGHT);
		object(BOWL, START.dx(2), "Sing-crystal");
		item(EquipKind.TIER_2_STAFF.getIds()[0], 1);
		item(FishType.CRYSTAL_ORB.getIds()[0], 1);
		showCraftingOptions();
		// The perfected staff is crafted in the preparing stage too, not only in the first
		// rotation.
		assertTrue(task(RoomNineStageTask.class).run());
		assertEquals("chooseOption " + EquipKind.TIER_3_STAFF.getOption(), last());
	}

	@Test
	void bothStaffsArePendingWhileNeitherIsHeld()
	{
		config("makeArmour", false);
		enterMaze(TaskCategory.FIRST_ROTATION_CREATE);
		// Pending kinds come in this order with the armour switched off.
		assertEquals(List.of(EquipKind.TIER_1_STAFF, EquipKind.TIER_2_STAFF, EquipKind.VIAL), context.getPendingList());
		// 20 + 60 for the staffs, 10 for vials, 20 for the potions' dust
		assertEquals(110, context.getRequirements().get(FishType.CRYSTAL_SHARD));
	}

	@Test
	void pathToDemibossHeadsForTheDragonOrHomeWhenFarFromIt()
	{
		enterMaze(TaskCategory.DEMI_BOSS_EXPLORE);
		npc(DRAGON, center(4, 3).dx(4));
		tick();
		PathToDemiboss task = task(PathToDemiboss.class);
		assertTrue(task.run());
		// The dragon stands in room (4,3), and the walk target is that room's centre, not the
		// dragon's tile.
		assertEquals("walkTo 3224 5608", last());

		// Twice as far from it as home is: home first, by teleport when one is held
		player.setWorldLocation(center(2, 3));
		tick();
		// From center(2,3) the dragon is 36 tiles off and home 16, over twice as far, so home
		// comes first.
		assertTrue(task.run());
		assertEquals("walkTo 3208 5608", last());
		item(TELEPORT, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item " + TELEPORT));

		player.setWorldLocation(center(4, 3));
		int done = actions().size();
		// Inside the dragon's room the task leaves the rest to others and records nothing.
		assertFalse(task.run());
		assertEquals(done, actions().size());
	}

	@Test
	void pathToDemibossExploresTowardsTheNearestBorderRoomWhileNoneIsSeen()
	{
		enterMaze(TaskCategory.DEMI_BOSS_EXPLORE);
		player.setWorldLocation(new WorldPoint(3202, 5645, 1));
		tick();
		assertTrue(task(PathToDemiboss.class).run());
		// The player stands in room (3,5) with no dragon seen; the target is the centre of room
		// (3,6), 3208 5656.
		assertEquals(List.of("walkTo 3208 5656"), actions());
	}

	@Test
	void attackDemibossWalksToAttacksThenKitesTheDragon()
	{
		enterMaze(TaskCategory.DEMI_BOSS_EXPLORE);
		NPC dragon = npc(DRAGON, center(4, 3).dx(4));
		AttackDemibossTask task = task(AttackDemibossTask.class);
		assertTrue(task.run());
		// From home the dragon 20 tiles away is approached by walking to its room's centre.
		assertEquals("walkTo 3224 5608", last());

		dragon.setWorldLocation(center(4, 3).dx(-4));
		assertTrue(task.run());
		// At x 3220, still in room (4,3) but 12 tiles off, it is attacked directly.
		assertTrue(last().startsWith("interact NPC " + DRAGON));

		// While fighting it: to the tile of its room farthest from home
		player.setInteracting(dragon);
		assertTrue(task.run());
		// Room (4,3) spans x 3216 to 3231 and y 5600 to 5615; x 3231 is 23 from home and y 5600 is
		// 8 below it, against 7 for 5615.
		assertEquals("setDestination 3231 5600", last());

		dragon.setDead(true);
		int done = actions().size();
		// A dead dragon still counts as handled: true with no new action.
		assertTrue(task.run());
		assertEquals(done, actions().size());
	}

	@Test
	void attackDemibossKeepsFightingADragonOutsideTheRooms()
	{
		enterMaze(TaskCategory.DEMI_BOSS_EXPLORE);
		player.setWorldLocation(center(6, 3));
		player.setInteracting(npc(DRAGON, center(6, 3).dx(10)));
		AttackDemibossTask task = task(AttackDemibossTask.class);
		assertTrue(task.run());
		// The dragon at x 3266 lies past room (6,3); the ongoing fight is left alone and nothing
		// is recorded.
		assertTrue(actions().isEmpty());
	}

	@Test
	void exploreFurtherOpensTheRoomNearestTheCentreThenPrepares()
	{
		enterMaze(TaskCategory.DEMI_BOSS_EXPLORE);
		ExploreFurtherTask task = task(ExploreFurtherTask.class);
		// In DEMI_BOSS_EXPLORE this task does not act.
		assertFalse(task.run());
		assertTrue(actions().isEmpty());

		context.setCategory(TaskCategory.EXTRA_FOOD_EXPLORE);
		assertTrue(task.run());
		// The first room to open is west of home, the centre of (2,3).
		assertEquals("walkTo 3192 5608", last());
		player.setWorldLocation(center(6, 6));
		item(TELEPORT, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item " + TELEPORT));

		context.getNavigator().findRooms(room -> true).forEach(room -> room.setDiscovered(true));
		player.setWorldLocation(center(4, 3));
		// With every room open it walks home from one room away.
		assertTrue(task.run());
		assertEquals("walkTo 3208 5608", last());
		player.setWorldLocation(START);
		assertTrue(task.run());
		// At home with nothing left to open it moves the stage to PREPARE_BOSS_FIGHT.
		assertEquals(TaskCategory.PREPARE_BOSS_FIGHT, context.getCategory());
	}

	@Test
	void traverseHomeGoesHomeWithTheOrbOrWhenLittleIsStillWanted()
	{
		enterMaze(TaskCategory.DEMI_BOSS_EXPLORE);
		player.setWorldLocation(center(4, 3));
		tick();
		TraverseHome task = task(TraverseHome.class);
		// One room east with nothing that calls it home, it stays.
		assertFalse(task.run());
		Item orb = item(FishType.CRYSTAL_ORB.getIds()[0], 1);
		assertTrue(task.run());
		assertEquals("walkTo 3208 5608", last());
		Item teleport = item(TELEPORT, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item " + TELEPORT));

		// Perfected staff held: stays while 30 or more resources are wanted (the armour's shards)
		client.getInventory().removeAll(List.of(orb, teleport));
		// The perfected staff goes in equipment slot 3.
		client.getEquipment().add(new Item(EquipKind.TIER_3_STAFF.getIds()[0], null, 1, 3));
		int done = actions().size();
		assertFalse(task.run());
		assertEquals(done, actions().size());
		config("makeArmour", false);
		item(23885, 1);
		item(23885, 1);
		// With the armour off and two 23885 held, little is still wanted, so it walks home.
		assertTrue(task.run());
		assertEquals("walkTo 3208 5608", last());
	}

	@Test
	void walkHomeLeavesAFightForHome()
	{
		enterMaze(TaskCategory.EXTRA_FOOD_EXPLORE);
		player.setWorldLocation(center(4, 3));
		tick();
		WalkHomeTask task = task(WalkHomeTask.class);
		// No npc is fighting the player, so it stays.
		assertFalse(task.run());

		// Npc 9027 one tile away targets the player, which sends it home.
		npc(9027, center(4, 3).dx(1)).setInteracting(player);
		assertTrue(task.run());
		assertEquals("walkTo 3208 5608", last());
		item(TELEPORT, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item " + TELEPORT));
	}

	@Test
	void walkHomeReturnsOnceTheInventoryIsFull()
	{
		enterMaze(TaskCategory.EXTRA_FOOD_EXPLORE);
		player.setWorldLocation(center(4, 3));
		tick();
		WalkHomeTask task = task(WalkHomeTask.class);
		item(RAW_FISH, 1);
		// One fish is far from full, so it stays.
		assertFalse(task.run());
		for (int i = 0; i < 27; i++)
		{
			item(RAW_FISH, 1);
		}
		// Twenty-eight items fill the inventory and send it home.
		assertTrue(task.run());
		assertEquals("walkTo 3208 5608", last());
	}

	@Test
	void cookFishPicksUpDroppedFishWaitsThenEatsAndCooks()
	{
		enterMaze(TaskCategory.PREPARE_BOSS_FIGHT);
		// 36077 is the range used below.
		object(36077, START.dx(3));
		TileItem dropped = new TileItem(RAW_FISH, 1, START.dx(1));
		client.getTileItems().add(dropped);
		CookFishTask task = task(CookFishTask.class);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact TileItem " + RAW_FISH));
		// After the pickup is issued the room's count reads 1.
		assertEquals(1, context.getNavigator().getCurrentRoom().getCount());

		client.getTileItems().remove(dropped);
		item(RAW_FISH, 1);
		item(RAW_FISH, 1);
		item(COOKED_FISH, 1);
		client.setBoostedLevel(Skill.HITPOINTS, 70);
		assertTrue(task.run());
		// Fish no longer on the floor: the run records nothing and the count drops to 0.
		assertEquals(1, actions().size());
		assertEquals(0, context.getNavigator().getCurrentRoom().getCount());
		// Low on hitpoints it eats, then uses the range
		assertTrue(task.run());
		assertTrue(actions().get(1).startsWith("interact Item " + COOKED_FISH));
		assertTrue(actions().get(2).startsWith("interact GameObject 36077"));

		// Only cooked fish left: done
		client.getInventory().removeIf(i -> i.getId() == RAW_FISH);
		assertFalse(task.run());
		// No third interaction follows; the action count is unchanged.
		assertEquals(3, actions().size());
	}

	@Test
	void enterBossRoomWalksToThePortalEntersItOrLeavesWithTooLittleFood()
	{
		enterMaze(TaskCategory.AFK);
		object(37337, START.dx(3));
		object(36082, START.dx(-3));
		for (int i = 0; i < 6; i++)
		{
			item(COOKED_FISH, 1);
		}
		EnterBossRoomTask task = task(EnterBossRoomTask.class);
		assertTrue(task.run());
		// The first run walks to the portal's tile, 37337 at dx(3).
		assertEquals("setDestination 3211 5608", last());

		NPC boss = npc(9035, START.dx(20));
		tick();
		// The boss 20 tiles off and ticked into view: the portal is used.
		assertTrue(task.run());
		assertTrue(last().startsWith("interact GameObject 37337"));
		// The boss next to the portal: waits
		boss.setWorldLocation(START.dx(4));
		int done = actions().size();
		assertTrue(task.run());
		assertEquals(done, actions().size());

		client.getInventory().remove(0);
		// Five cooked fish are too few against six, so object 36082 is used instead.
		assertTrue(task.run());
		assertTrue(last().startsWith("interact GameObject 36082"));
		config("enterBossRoom", false);
		// With enterBossRoom off the task does not act at all.
		assertFalse(task.run());
	}

	@Test
	void giveUpLeavesThroughTheStartRoomAndCountsTheRun()
	{
		enterMaze(TaskCategory.GIVE_UP);
		object(37341, START.dx(2));
		GiveUpTask task = task(GiveUpTask.class);
		player.setWorldLocation(center(4, 3));
		assertTrue(task.run());
		// From one room east it walks to (3206,5606), two tiles south-west of START.
		assertEquals("setDestination 3206 5606", last());
		item(TELEPORT, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item " + TELEPORT));

		player.setWorldLocation(START);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact GameObject 37341"));
		// Leaving through 37341 adds one to the plug-in's room count.
		assertEquals(1, plugin.getRoomCount());
	}
}
