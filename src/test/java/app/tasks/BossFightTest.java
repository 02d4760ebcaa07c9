package app.tasks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.jupiter.api.Test;

class BossFightTest extends GauntletTestBase
{
	NPC boss;

	/** The final boss's stage, the Hunllef tracked after a tick; no equipment, so the extra prayer is PIETY. */
	void bossFight(WorldPoint bossAt)
	{
		enterMaze(TaskCategory.BOSS_FIGHT);
		client.setVarbit(9177, 1);
		client.setRunEnergy(100);
		boss = npc(9035, bossAt);
		tick();
	}

	String last()
	{
		return actions().get(actions().size() - 1);
	}

	/** Safe floor tiles on the 12x12 box around the start room's centre. */
	void safeFloor()
	{
		for (int x = 3202; x <= 3213; x++)
		{
			for (int y = 5602; y <= 5613; y++)
			{
				client.getTileObjects().add(new GroundObject(36150, "floor", new WorldPoint(x, y, 1)));
			}
		}
	}

	void animate(int animation)
	{
		boss.setAnimation(animation);
		eventBus.post(new AnimationChanged(boss));
	}

	@Test
	void prayerSwapFollowsAttackAnimationsAndProjectiles()
	{
		PrayerSwapTask task = task(PrayerSwapTask.class);
		eventBus.register(task);
		bossFight(START.dx(4));
		PrayerTracker tracker = context.getPrayerTracker();
		assertSame(boss, tracker.getNpc());
		animate(8754);
		assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer());
		assertFalse(task.run());
		assertFalse(task.run());
		assertEquals(List.of("toggle PROTECT_FROM_MAGIC", "toggle PIETY"), actions());
		animate(8755);
		task.run();
		assertEquals("toggle PROTECT_FROM_MISSILES", last());
		// a boss projectile advances the tracker to the task's tick count (2), another doesn't
		eventBus.post(new ProjectileSpawned(new Projectile(1, player)));
		eventBus.post(new ProjectileSpawned(new Projectile(1711, player)));
		assertEquals(1, tracker.getTickCount());
		assertEquals(2, tracker.getIndex());
	}

	@Test
	void prayerSwapFlicksDrinksRedeemsAndDisables()
	{
		PrayerSwapTask task = task(PrayerSwapTask.class);
		eventBus.register(task);
		bossFight(START.dx(4));
		item(23883, 1);
		config("flickBossFight", true);
		assertTrue(task.run());
		assertEquals("flick PROTECT_FROM_MISSILES PIETY", last());
		client.setBoostedLevel(Skill.PRAYER, 0);
		task.run();
		assertTrue(actions().get(actions().size() - 2).startsWith("interact Item 23883"));
		// right after a projectile, at 99 / 10 + 13 hitpoints (armour made): redemption only
		client.setBoostedLevel(Skill.PRAYER, 99);
		client.setBoostedLevel(Skill.HITPOINTS, 22);
		config("flickRedemption", true);
		eventBus.post(new ProjectileSpawned(new Projectile(1707, player)));
		actions().clear();
		assertTrue(task.run());
		assertEquals(List.of("toggle REDEMPTION"), actions());
		animate(8418);
		task.run();
		assertTrue(last().startsWith("flick"));
		animate(8422);
		assertTrue(task.run());
		assertEquals("disableAll", last());
	}

	@Test
	void escapeHazardMovesOntoSafeFloorAndAwayFromTornadoes()
	{
		EscapeHazardTask task = task(EscapeHazardTask.class);
		bossFight(new WorldPoint(3212, 5612, 1));
		client.getTileObjects().add(new GroundObject(36046, "floor", START.dx(2)));
		// off the safe floor, it moves once the tick count is past the tracker's index plus 3
		tick();
		tick();
		assertTrue(task.run());
		assertEquals("setDestination 3210 5608", last());
		// on a floor of safe tiles, a tornado next to the player: the diagonal farthest from both
		safeFloor();
		client.setDestination(null);
		npc(9025, START.dx(1));
		assertTrue(task.run());
		assertEquals("setDestination 3202 5602", last());
		// a walk under way along safe tiles is kept
		player.setMoving(true);
		assertFalse(task.run());
		assertEquals(2, actions().size());
	}

	@Test
	void escapeHazardLeavesATornadoWithNoBossTracked()
	{
		EscapeHazardTask task = task(EscapeHazardTask.class);
		enterMaze(TaskCategory.BOSS_FIGHT);
		safeFloor();
		npc(9025, START.dx(1));
		assertTrue(task.run());
		assertTrue(last().startsWith("setDestination"));
	}

	@Test
	void escapeHazardTracksTornadoesFromTheirSpawnOnceRegistered()
	{
		plugin.startUp();
		NPC tornado = npc(9025, START.dx(2));
		eventBus.post(new NpcSpawned(tornado));
		NPC boss = npc(9021, START);
		eventBus.post(new NpcSpawned(boss));
		assertEquals(21, timers.getNpcTicks(tornado));
		assertEquals(0, timers.getNpcTicks(boss));
		plugin.shutDown();
	}

	@Test
	void consumeSuppliesEatsUpToTheTargetAndDrinks()
	{
		ConsumeSuppliesTask task = task(ConsumeSuppliesTask.class);
		eventBus.register(task);
		bossFight(START.dx(4));
		item(23874, 5);
		item(23882, 1);
		client.setBoostedLevel(Skill.HITPOINTS, 39);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item 23874"));
		client.setBoostedLevel(Skill.HITPOINTS, 60);
		assertFalse(task.run());
		for (int i = 0; i < 4; i++)
		{
			tick();
		}
		assertTrue(task.run());
		client.setBoostedLevel(Skill.HITPOINTS, 70);
		for (int i = 0; i < 4; i++)
		{
			tick();
		}
		assertFalse(task.run());
		client.setBoostedLevel(Skill.HITPOINTS, 60);
		assertFalse(task.run());
		// a tornado's spawn sets eating again, which waits until the player moves
		eventBus.post(new NpcSpawned(npc(9025, START.dx(-3))));
		assertFalse(task.run());
		player.setMoving(true);
		assertTrue(task.run());
		assertEquals(3, actions().size());
		client.setBoostedLevel(Skill.PRAYER, 4);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item 23882"));
	}

	@Test
	void trampleEatEatsSoonAfterLeavingTheBoss()
	{
		TrampleEatTask task = task(TrampleEatTask.class);
		bossFight(START.dx(-2));
		boss.setSize(5);
		item(23874, 1);
		assertFalse(task.run());
		player.setWorldLocation(START.dx(4));
		assertFalse(task.run());
		boss.setAnimation(8418);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact Item 23874"));
		assertTrue(timers.hasSkillTicks());
		for (int i = 0; i < 11; i++)
		{
			tick();
		}
		assertFalse(task.run());
	}

	@Test
	void idleHoldsTheLoopInTheBossFight()
	{
		bossFight(START.dx(4));
		assertTrue(task(IdleTask.class).run());
		assertTrue(actions().isEmpty());
	}
}
