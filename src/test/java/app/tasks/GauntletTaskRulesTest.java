/*
 * Checks the prayers-only and plug-in-enabled switches, then how EscapeHazardTask picks a safe
 * floor tile and judges a straight path. The boss is placed through escape(), which enters the
 * boss fight and ticks so the task sees the npc. Floor tiles are added one by one, and
 * findSafeTile, findNearestSafeTile and buildPath are queried directly on the task.
 */
package app.tasks;

import static org.junit.jupiter.api.Assertions.*;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;

import net.runelite.api.GroundObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class GauntletTaskRulesTest extends GauntletTestBase
{
	static WorldPoint at(int x, int y)
	{
		// Plane 1 matches START, so points made here compare equal to points built from it.
		return new WorldPoint(x, y, 1);
	}

	void floor(WorldPoint point)
	{
		// Each call adds a GroundObject with id 36046 named floor; the escape queries only return
		// tiles that carry one.
		client.getTileObjects().add(new GroundObject(36046, "floor", point));
	}

	/** The boss fight in the start room, the Hunllef tracked at the point. */
	EscapeHazardTask escape(WorldPoint boss)
	{
		enterMaze(TaskCategory.BOSS_FIGHT);
		npc(9035, boss);
		// The tick follows the npc so the boss's position is known before the task is handed out.
		tick();
		return task(EscapeHazardTask.class);
	}

	@Test
	void prayersOnlyAndBossFightOnlyModes()
	{
		TurnOffPrayersTask turnOff = task(TurnOffPrayersTask.class);
		IdleTask idle = task(IdleTask.class);
		enterMaze(TaskCategory.PREPARE_BOSS_FIGHT);
		client.getEnabledPrayers().add(Prayer.PIETY);
		config("onlyHandlePrayers", true);
		// With onlyHandlePrayers set, the prayer task still switches PIETY off in
		// PREPARE_BOSS_FIGHT.
		assertTrue(turnOff.run());
		assertEquals(List.of("toggle PIETY"), actions());
		context.setCategory(TaskCategory.BOSS_FIGHT);
		// With the plug-in disabled in the boss fight, IdleTask declines and the mouse cross is
		// set.
		assertFalse(idle.run());
		assertTrue(client.isShowMouseCross());
		config("onlyHandlePrayers", false);
		SquireGauntlet.setEnabled(true);
		assertTrue(idle.run());
		context.setCategory(TaskCategory.PREPARE_BOSS_FIGHT);
		client.getEnabledPrayers().add(Prayer.PIETY);
		// Once the plug-in is enabled and prayers-only is off, the same prayer state produces no
		// toggle, so the count stays at the first one.
		assertFalse(turnOff.run());
		assertEquals(1, actions().size());
		// The enabled flag is static and outlives this test, so it is put back to false.
		SquireGauntlet.setEnabled(false);
	}

	@Test
	void safeTileSkipsTheBossAndTilesOutsideTheInnerBox()
	{
		WorldPoint from = at(3203, 5608);
		EscapeHazardTask escape = escape(from.dx(1));
		// No floor anywhere yet, so no tile qualifies.
		assertNull(escape.findSafeTile(from));
		floor(from.dx(1));
		floor(from.dx(-2));
		floor(from.dy(3));
		// Of the three floored tiles only dy(3) comes back: the boss's own tile and x 3201 are
		// passed over.
		assertEquals(from.dy(3), escape.findSafeTile(from));
	}

	@Test
	void nearestSafeTileRanksTornadoDistanceThenBossDistance()
	{
		EscapeHazardTask escape = escape(at(3205, 5612));
		for (int x = 3202; x <= 3213; x++)
		{
			floor(at(x, 5608));
		}
		// Boss at (3205,5612): 3213 lies 8 columns from it against 3 for 3202, so the far end
		// wins.
		assertEquals(at(3213, 5608), escape.findNearestSafeTile(START));
		npc(9025, at(3211, 5608));
		// Once npc 9025 stands at x 3211, 3202 is chosen as the tile farthest from that npc,
		// before boss distance counts.
		assertEquals(at(3202, 5608), escape.findNearestSafeTile(START));
	}

	@Test
	void pathsAreStraightAndSafeOnlyOnFloorAwayFromTheBoss()
	{
		EscapeHazardTask escape = escape(at(3212, 5612));
		// The path holds both ends, steps one column at a time along y 5609 and then reaches
		// START.
		assertEquals(List.of(at(3211, 5609), at(3210, 5609), at(3209, 5609), START), escape.buildPath(at(3211, 5609), START));
		// From a tile to itself the path still has two entries, start and end.
		assertEquals(List.of(START, START), escape.buildPath(START, START));
		// 300 tiles away the path is cut to 102 entries.
		assertEquals(102, escape.buildPath(START.dx(300), START).size());
		for (int x = 3202; x <= 3213; x++)
		{
			floor(at(x, 5608));
		}
		assertTrue(escape.isPathSafe(escape.buildPath(START.dx(3), START)));
		// Starting one row above the floored row, the path crosses tiles without floor and fails.
		assertFalse(escape.isPathSafe(escape.buildPath(START.dx(3).dy(1), START)));
		npc(9035, START.dx(2));
		tick();
		// The boss moved onto the path, and ticked into view, makes a floored path unsafe.
		assertFalse(escape.isPathSafe(escape.buildPath(START.dx(3), START)));
	}
}
