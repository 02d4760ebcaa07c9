package app.tasks;

import static app.tasks.TaskCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import org.junit.jupiter.api.Test;

/**
 * The maze stage's tasks, each from the injector and run through task.run().
 * East of the start room (3,3) lies room (4,3), centre (3224,5608); west lies (2,3).
 */
class MazeTasksTest extends GauntletTestBase
{
	static final WorldPoint EAST = new WorldPoint(3224, 5608, 1);

	TaskCategory stage(TaskCategory from)
	{
		// StageUpdateTask works from the current category, so it is set first and the result read
		// back after one run.
		context.setCategory(from);
		task(StageUpdateTask.class).run();
		return context.getCategory();
	}

	Room room(int x, int y)
	{
		// Indexed [x][y] with (3,3) the start room.
		return context.getNavigator().getRooms()[x][y];
	}

	void discoverAll()
	{
		context.getNavigator().findRooms(r -> true).forEach(r -> r.setDiscovered(true));
	}

	void items(int id, int count)
	{
		for (int i = 0; i < count; i++)
		{
			item(id, 1);
		}
	}

	void wear(int id)
	{
		// Worn pieces go in equipment slot 3.
		client.getEquipment().add(new net.runelite.api.Item(id, "item " + id, 1, 3));
	}

	String last()
	{
		// Returns null when nothing was recorded, so it can be compared directly.
		return actions().isEmpty() ? null : actions().get(actions().size() - 1);
	}

	@Test
	void stageBossFightAndGiveUp()
	{
		enterMaze(DEMI_BOSS_EXPLORE);
		NPC hunllef = npc(9035, START.dx(5));
		hunllef.getComposition().setRsOverheadIcons(new short[] {1});
		tick();
		// Boss overhead icon 1 keeps AFK.
		assertEquals(AFK, stage(AFK));
		hunllef.getComposition().setRsOverheadIcons(new short[] {2});
		config("makeT3Offhand", true);
		assertEquals(AFK, stage(AFK));
		config("makeT3Offhand", false);
		// Icon 2 with makeT3Offhand off gives up.
		assertEquals(GIVE_UP, stage(AFK));
		client.setVarbit(9177, 1);
		// Varbit 9177 set moves to BOSS_FIGHT.
		assertEquals(BOSS_FIGHT, stage(AFK));
	}

	@Test
	void stageFirstRotation()
	{
		enterMaze(FIRST_ROTATION_EXPLORE);
		item(23866, 41);
		// Rooms left to open: keeps exploring
		assertEquals(FIRST_ROTATION_EXPLORE, stage(FIRST_ROTATION_EXPLORE));
		// Something not a maze monster fights the player: gives up once idle
		client.getInventory().clear();
		NPC attacker = npc(1, START.dx(1));
		attacker.setInteracting(player);
		assertEquals(FIRST_ROTATION_EXPLORE, stage(FIRST_ROTATION_EXPLORE));
		discoverAll();
		// Every room open while the npc still fights the player: gives up.
		assertEquals(GIVE_UP, stage(FIRST_ROTATION_EXPLORE));
		attacker.setInteracting(null);
		item(23866, 41);
		// Forty-one of 23866 and no attacker start creating.
		assertEquals(FIRST_ROTATION_CREATE, stage(FIRST_ROTATION_EXPLORE));
		// Created everything: attuned staff, water for both potions, no empty vial
		config("makeArmour", false);
		wear(23899);
		items(23880, 2);
		item(23879, 1);
		assertEquals(FIRST_ROTATION_CREATE, stage(FIRST_ROTATION_CREATE));
		client.getInventory().removeIf(i -> i.getId() == 23879);
		assertEquals(DEMI_BOSS_EXPLORE, stage(FIRST_ROTATION_CREATE));
	}

	@Test
	void stageDemiBossAndPerfectedStaff()
	{
		config("makeArmour", false);
		enterMaze(DEMI_BOSS_EXPLORE);
		wear(23900);
		items(23885, 2);
		items(23872, 22);
		player.setWorldLocation(EAST);
		// Worn 23900, two 23885 and 22 of 23872, but one room east: stays.
		assertEquals(DEMI_BOSS_EXPLORE, stage(DEMI_BOSS_EXPLORE));
		player.setWorldLocation(START);
		// The same load at home moves on to preparing.
		assertEquals(PREPARE_BOSS_FIGHT, stage(DEMI_BOSS_EXPLORE));
		client.getInventory().removeIf(i -> i.getId() == 23872);
		// Without the 22 of 23872 it goes back to exploring.
		assertEquals(DEMI_BOSS_EXPLORE, stage(DEMI_BOSS_EXPLORE));
	}

	@Test
	void stageCreatingT3StaffWhileItCanBeCrafted()
	{
		config("makeArmour", false);
		config("goHomeT3", true);
		config("makeT3Offhand", true);
		enterMaze(DEMI_BOSS_EXPLORE);
		wear(23899);
		items(23885, 2);
		net.runelite.api.Item orb = item(23869, 1);
		// Attuned staff worn and an orb held start the perfected staff.
		assertEquals(CREATING_T3_STAFF, stage(DEMI_BOSS_EXPLORE));
		assertEquals(CREATING_T3_STAFF, stage(CREATING_T3_STAFF));
		// The perfected staff made: on to the dark beast
		client.getInventory().remove(orb);
		client.getEquipment().clear();
		wear(23900);
		assertEquals(DEMI_BOSS_EXPLORE, stage(CREATING_T3_STAFF));
	}

	@Test
	void stagePrepareAndExtraFood()
	{
		config("makeArmour", false);
		enterMaze(PREPARE_BOSS_FIGHT);
		wear(23899);
		items(23880, 2);
		// Shards still wanted for the potions: gather more food
		assertEquals(EXTRA_FOOD_EXPLORE, stage(PREPARE_BOSS_FIGHT));
		client.getInventory().clear();
		items(23885, 2);
		// Two 23885 instead of the water: AFK.
		assertEquals(AFK, stage(PREPARE_BOSS_FIGHT));
		items(1, 22);
		// Twenty-two more items with rooms still closed: more food.
		assertEquals(EXTRA_FOOD_EXPLORE, stage(PREPARE_BOSS_FIGHT));
		discoverAll();
		// Every room open, so exploring ends and AFK follows.
		assertEquals(AFK, stage(PREPARE_BOSS_FIGHT));
		items(1, 4);
		// Twenty-eight items of id 1 keep it preparing.
		assertEquals(PREPARE_BOSS_FIGHT, stage(PREPARE_BOSS_FIGHT));
		client.getInventory().removeIf(i -> i.getId() == 1);
		items(23872, 3);
		assertEquals(PREPARE_BOSS_FIGHT, stage(PREPARE_BOSS_FIGHT));
		assertEquals(EXTRA_FOOD_EXPLORE, stage(EXTRA_FOOD_EXPLORE));
		item(23872, 1);
		// Three of 23872 keep preparing and keep extra food alike; a fourth brings extra food back
		// to preparing.
		assertEquals(PREPARE_BOSS_FIGHT, stage(EXTRA_FOOD_EXPLORE));
	}

	@Test
	void stagePrepareGoesAfkWithABagOfCookedFish()
	{
		config("makeArmour", false);
		enterMaze(PREPARE_BOSS_FIGHT);
		wear(23899);
		items(23885, 2);
		items(23874, 26);
		// Twenty-six of 23874 with the two 23885 fill the bag and go AFK.
		assertEquals(AFK, stage(PREPARE_BOSS_FIGHT));
	}

	@Test
	void exploreTakesThePassageTowardsTheTargetRoom()
	{
		ExploreGauntletTask explore = task(ExploreGauntletTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		object(35992, START.dx(-8));
		object(36075, START.dx(7));
		object(36075, START.dx(-9));
		assertTrue(explore.run());
		// Three passages: 35992 at dx(-8) is taken first.
		assertTrue(last().startsWith("interact GameObject 35992"));
		room(2, 3).setDiscovered(true);
		room(3, 2).setDiscovered(true);
		room(3, 4).setDiscovered(true);
		player.setMoving(true);
		// While moving no passage is taken.
		assertFalse(explore.run());
		player.setMoving(false);
		explore.run();
		assertTrue(last().startsWith("interact GameObject 36075"));
		// The stopped run adds exactly one action.
		assertEquals(2, actions().size());
	}

	@Test
	void exploreTakesAPassageOfTheRoomThePlayerStandsIn()
	{
		enterMaze(FIRST_ROTATION_EXPLORE);
		object(35992, START.dx(-7));
		object(36075, EAST.dx(7));
		player.setWorldLocation(EAST);
		tick();
		assertTrue(task(ExploreGauntletTask.class).run());
		// From EAST the passage by EAST is chosen over one by the start room.
		assertTrue(last().startsWith("interact GameObject 36075"));
	}

	@Test
	void attackT1MonstersPicksTheTierByTarget()
	{
		AttackT1MonstersTask attack = task(AttackT1MonstersTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		npc(9028, START.dx(1)).setDead(true);
		npc(9029, START.dx(1));
		npc(9026, START.dx(3));
		assertTrue(attack.run());
		// The dead 9028 is skipped, and 9026 three tiles off is chosen over 9029 one tile off.
		assertTrue(last().startsWith("interact NPC 9026"));
		assertTrue(attack.run());
		// A second run adds no action.
		assertEquals(1, actions().size());
		for (int i = 0; i < 5; i++)
		{
			tick();
		}
		discoverAll();
		attack.run();
		// After five ticks with every room open, 9029 is attacked.
		assertTrue(last().startsWith("interact NPC 9029"));
	}

	@Test
	void crystalAttackFightsBackOrWalksTowardsTheMonster()
	{
		CrystalAttackTask attack = task(CrystalAttackTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		NPC rat = npc(9026, START.dx(2));
		rat.setInteracting(player);
		assertTrue(attack.run());
		assertTrue(last().startsWith("interact NPC 9026"));
		item(23866, 41);
		actions().clear();
		// Holding 41 of 23866, it does not act even with the npc fighting back.
		assertFalse(attack.run());
		client.getInventory().clear();
		rat.setWorldLocation(EAST.dx(4));
		discoverAll();
		// The npc moved into room (4,3), no longer fighting: nothing in FIRST_ROTATION_EXPLORE.
		assertFalse(attack.run());
		context.setCategory(EXTRA_FOOD_EXPLORE);
		assertTrue(attack.run());
		// In EXTRA_FOOD_EXPLORE it walks to the centre of the npc's room.
		assertEquals("walkTo 3224 5608", last());
	}

	@Test
	void crystalAttackFightsBackInTheRoomThePlayerStandsIn()
	{
		enterMaze(FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(EAST);
		npc(9026, EAST.dx(2)).setInteracting(player);
		assertTrue(task(CrystalAttackTask.class).run());
		assertTrue(last().startsWith("interact NPC 9026"));
	}

	@Test
	void harvestWalksToANodeInADiscoveredRoom()
	{
		HarvestTask harvest = task(HarvestTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		object(36064, EAST.dx(2));
		// A node in an undiscovered room is ignored.
		assertFalse(harvest.run());
		room(4, 3).setDiscovered(true);
		assertTrue(harvest.run());
		assertEquals("walkTo 3224 5608", last());
	}

	@Test
	void harvestUsesUpResourcesNoLongerWanted()
	{
		HarvestTask harvest = task(HarvestTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		item(23875, 1);
		assertFalse(harvest.run());
		// Exactly the two herbs the potions need: kept
		item(23875, 1);
		assertFalse(harvest.run());
		item(23875, 1);
		client.setBoostedLevel(Skill.HITPOINTS, 20);
		// Three herbs, one spare, but at 20 hitpoints nothing is done.
		assertFalse(harvest.run());
		assertTrue(actions().isEmpty());
		client.setBoostedLevel(Skill.HITPOINTS, 21);
		// At 21 hitpoints the spare herb is used.
		assertTrue(harvest.run());
		assertTrue(last().startsWith("interact Item 23875"));
	}

	@Test
	void lootingPicksUpWantedDrops()
	{
		LootingTask loot = task(LootingTask.class);
		// The task learns drops from ItemSpawned events, so it has to be registered first.
		eventBus.register(loot);
		enterMaze(FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(EAST);
		eventBus.post(new ItemSpawned(null, new TileItem(995, 1, EAST.dx(1))));
		// Id 995 is not wanted.
		assertFalse(loot.run());
		eventBus.post(new ItemSpawned(null, new TileItem(23866, 5, EAST.dx(2))));
		assertTrue(loot.run());
		assertTrue(last().startsWith("interact TileItem 23866"));
	}

	@Test
	void lootingWalksToOtherRoomsAndFreesASlot()
	{
		LootingTask loot = task(LootingTask.class);
		eventBus.register(loot);
		enterMaze(FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(EAST);
		TileItem shard = new TileItem(23866, 5, EAST.dx(12));
		eventBus.post(new ItemSpawned(null, shard));
		assertTrue(loot.run());
		// The drop at x 3236 lies in room (5,3), so it walks to that room's centre.
		assertEquals("walkTo 3240 5608", last());
		eventBus.post(new ItemDespawned(null, shard));
		// After the despawn event nothing is left to fetch.
		assertFalse(loot.run());
		items(1, 27);
		item(23872, 1);
		eventBus.post(new ItemSpawned(null, new TileItem(23875, 1, EAST.dx(1))));
		assertTrue(loot.run());
		// Twenty-eight items fill the bag, so 23872 is used to free a slot for the herb.
		assertTrue(last().startsWith("interact Item 23872"));
	}

	@Test
	void offensivePrayerFollowsCombat()
	{
		OffensivePrayerTask prayer = task(OffensivePrayerTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		player.setInteracting(npc(9026, START.dx(1)));
		assertTrue(prayer.run());
		// In combat PIETY goes on; out of combat everything is disabled.
		assertEquals("toggle PIETY", last());
		player.setInteracting(null);
		assertTrue(prayer.run());
		assertEquals("disableAll", last());
	}

	@Test
	void offensivePrayerWaitsAfterAProjectileAtTheTarget()
	{
		OffensivePrayerTask prayer = task(OffensivePrayerTask.class);
		// Registered so it receives the ProjectileSpawned event.
		eventBus.register(prayer);
		enterMaze(FIRST_ROTATION_EXPLORE);
		NPC rat = npc(9026, START.dx(1));
		player.setInteracting(rat);
		eventBus.post(new ProjectileSpawned(new Projectile(1, rat)));
		for (int i = 0; i < 3; i++)
		{
			// Three runs pass with nothing done after the projectile.
			assertFalse(prayer.run());
		}
		assertTrue(actions().isEmpty());
		// The fourth run turns PIETY on.
		assertTrue(prayer.run());
		assertEquals("toggle PIETY", last());
	}

	@Test
	void prayerHandlerProtectsFromADemiBoss()
	{
		PrayerHandlerTask prayer = task(PrayerHandlerTask.class);
		enterMaze(DEMI_BOSS_EXPLORE);
		player.setWorldLocation(EAST);
		npc(9034, EAST.dx(5));
		assertTrue(prayer.run());
		assertEquals("toggle PROTECT_FROM_MAGIC", last());
		// Already protecting: a second run changes nothing.
		assertFalse(prayer.run());
		assertEquals(1, actions().size());
	}

	@Test
	void prayerHandlerBranches()
	{
		PrayerHandlerTask prayer = task(PrayerHandlerTask.class);
		enterMaze(DEMI_BOSS_EXPLORE);
		player.setWorldLocation(EAST);
		NPC rat = npc(9027, EAST.dx(4));
		rat.setInteracting(player);
		prayer.run();
		// Npc 9027 four tiles off: prayers off.
		assertEquals("disableAll", last());
		rat.setWorldLocation(EAST.dx(2));
		prayer.run();
		// Two tiles off: melee protection.
		assertEquals("toggle PROTECT_FROM_MELEE", last());
		client.getNpcs().clear();
		config("flickMonsters", true);
		// A demi-boss beyond its attack range, then within it
		NPC beast = npc(9033, EAST.dx(-11));
		prayer.run();
		assertEquals("disableAll", last());
		beast.setWorldLocation(EAST.dx(-5));
		prayer.run();
		// With flickMonsters set the missile prayer is flicked, not held.
		assertEquals("flick PROTECT_FROM_MISSILES", last());
		// The start room is safe
		player.setWorldLocation(START);
		assertTrue(prayer.run());
		assertEquals("disableAll", last());
		client.setBoostedLevel(Skill.PRAYER, 0);
		item(23885, 1);
		prayer.run();
		// With no prayer points left, 23885 is used.
		assertTrue(last().startsWith("interact Item 23885"));
		client.setVarbit(9177, 1);
		actions().clear();
		prayer.run();
		// Varbit 9177 set: the handler records nothing.
		assertTrue(actions().isEmpty());
	}

	@Test
	void equipGearWearsCarriedPiecesStandingOrMoving()
	{
		EquipGearTask equip = task(EquipGearTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		item(23886, 1);
		item(23889, 1);
		assertTrue(equip.run());
		// Of the two pieces, 23889 is put on first.
		assertTrue(last().startsWith("interact Item 23889"));
		player.setMoving(true);
		assertTrue(equip.run());
		// Moving does not stop it.
		assertTrue(last().startsWith("interact Item 23889"));
		wear(23889);
		equip.run();
		// Once 23889 is worn, 23886 follows.
		assertTrue(last().startsWith("interact Item 23886"));
	}

	@Test
	void potionMakingMixesTheHerbIntoWater()
	{
		PotionMakingTask potion = task(PotionMakingTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		item(23875, 1);
		item(23880, 1);
		assertTrue(potion.run());
		assertEquals("useOn Item 23875 -> Item 23880", last());
		// The mix is issued once; the next run records nothing.
		assertFalse(potion.run());
		assertEquals(1, actions().size());
	}

	@Test
	void potionMakingCrushesShardsAndAddsDust()
	{
		PotionMakingTask potion = task(PotionMakingTask.class);
		enterMaze(FIRST_ROTATION_EXPLORE);
		net.runelite.api.Item shards = item(23866, 59);
		item(233, 1);
		// Fifty-nine of 23866 are too few to crush with 233.
		assertFalse(potion.run());
		shards.setQuantity(60);
		// Sixty are enough.
		assertTrue(potion.run());
		assertEquals("useOn Item 23866 -> Item 233", last());
		client.getInventory().clear();
		item(23867, 10);
		item(23881, 1);
		assertTrue(potion.run());
		// Ten of dust go into 23881.
		assertEquals("useOn Item 23867 -> Item 23881", last());
		// Both potions made: the spare dust and the pestle go
		client.getInventory().clear();
		items(23885, 2);
		item(233, 1);
		item(23867, 5);
		context.setCategory(EXTRA_FOOD_EXPLORE);
		tick();
		tick();
		tick();
		assertTrue(potion.run());
		assertTrue(last().startsWith("interact Item 23867"));
		client.getInventory().removeIf(i -> i.getId() == 23867);
		assertTrue(potion.run());
		assertTrue(last().startsWith("interact Item 233"));
	}

	@Test
	void runEnableTurnsRunOnOrDrinks()
	{
		RunEnableTask run = task(RunEnableTask.class);
		client.setRunEnergy(50);
		// No run orb widget: nothing is done.
		assertFalse(run.run());
		client.getWidgets().put(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB, new Widget(1));
		assertTrue(run.run());
		assertEquals("toggleRun", last());
		// Run already on: false.
		assertFalse(run.run());
		client.setRunEnabled(false);
		client.setRunEnergy(15);
		// Run off at 15 energy: still no action.
		assertFalse(run.run());
		client.setRunEnergy(10);
		item(23885, 1);
		// At 10 energy, with 23885 held, it is used.
		assertTrue(run.run());
		assertTrue(last().startsWith("interact Item 23885"));
		client.setStaminaBoosted(true);
		// Already boosted, nothing more is done: two actions in all.
		assertFalse(run.run());
		assertEquals(2, actions().size());
	}
}
