package app.tasks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class StateTest extends GauntletTestBase
{
	static List<String> indices(List<Room> rooms)
	{
		return rooms.stream().map(r -> r.getIndexX() + "," + r.getIndexY()).collect(Collectors.toList());
	}

	@Test
	void contextBuildsTheMazeOnEnteringAndDropsItOnLeaving()
	{
		client.setVarbit(9178, 1);
		tick();
		Navigator navigator = context.getNavigator();
		assertEquals(TaskCategory.FIRST_ROTATION_EXPLORE, context.getCategory());
		assertEquals(new WorldPoint(3200, 5600, 1), navigator.getCurrentRoom().getBase());
		assertSame(navigator.getCurrentRoom(), navigator.getRoomAt(START));
		context.setCategory(TaskCategory.BOSS_FIGHT);
		tick();
		assertSame(navigator, context.getNavigator());
		assertEquals(TaskCategory.BOSS_FIGHT, context.getCategory());
		client.setVarbit(9178, 0);
		tick();
		assertNull(context.getNavigator());
		assertEquals(TaskCategory.OUTSIDE, context.getCategory());
	}

	@Test
	void contextDiscoversRoomsAndTracksTheFinalBoss()
	{
		enterMaze(TaskCategory.FIRST_ROTATION_EXPLORE);
		Navigator navigator = context.getNavigator();
		assertNull(context.getPrayerTracker().getNpc());
		player.setWorldLocation(START.dx(16));
		npc(9034, START.dy(-32));
		tick();
		assertTrue(navigator.getRoomAt(START.dx(16)).isDiscovered());
		assertFalse(navigator.getRoomAt(START.dx(-16)).isDiscovered());
		Room dragon = navigator.getRoomAt(START.dy(-32));
		assertTrue(dragon.isDiscovered());
		assertEquals(Boss.DRAGON, dragon.getDemiBoss());
		assertTrue(dragon.isBlocked());
		NPC hunllef = npc(9035, START.dx(3));
		tick();
		PrayerTracker tracker = context.getPrayerTracker();
		assertSame(hunllef, tracker.getNpc());
		tick();
		assertSame(tracker, context.getPrayerTracker());
		client.setVarbit(9178, 0);
		tick();
		assertNull(context.getPrayerTracker().getNpc());
	}

	@Test
	void navigatorGridNeighboursAndPaths()
	{
		enterMaze(TaskCategory.FIRST_ROTATION_EXPLORE);
		Navigator navigator = context.getNavigator();
		assertEquals(4, navigator.getAdjacentRooms(navigator.getCurrentRoom()).size());
		assertEquals(List.of("0,1", "1,0"), indices(navigator.getAdjacentRooms(navigator.getRoomAt(new WorldPoint(3152, 5552, 1)))));
		assertEquals("6,3", indices(List.of(navigator.getRoomAt(new WorldPoint(3263, 5608, 1)))).get(0));
		assertNull(navigator.getRoomAt(new WorldPoint(3151, 5608, 1)));
		assertNull(navigator.getRoomAt(new WorldPoint(3264, 5608, 1)));
		assertNull(navigator.getRoomAt(new WorldPoint(3208, 5608, 0)));
		// a detour through discovered rooms only
		for (WorldPoint p : List.of(START.dy(16), START.dx(16).dy(16), START.dx(32).dy(16)))
		{
			navigator.getRoomAt(p).setDiscovered(true);
		}
		assertEquals(List.of("3,3", "3,4", "4,4", "5,4", "5,3"), indices(navigator.findPath(START, navigator.getRoomAt(START.dx(32)))));
		assertTrue(navigator.findPath(new WorldPoint(3300, 5700, 1), navigator.getCurrentRoom()).isEmpty());
		// the room the player stands in, without indices outside the grid
		assertSame(navigator.getCurrentRoom(), navigator.getRoom());
		player.setWorldLocation(new WorldPoint(3300, 5700, 1));
		Room outside = navigator.getRoom();
		assertNull(outside.getIndices());
		assertEquals(new WorldPoint(3296, 5696, 1), outside.getBase());
		assertTrue(navigator.getAdjacentRooms(outside).isEmpty());
	}

	@Test
	void timersCountOnlyWhileStarted()
	{
		timers.startTimers(2);
		tick();
		assertEquals(1, timers.getTickCount());
		timers.stop();
		tick();
		tick();
		assertEquals(0, timers.getTickCount());
		assertTrue(timers.hasSkillTicks());
		timers.start();
		tick();
		assertEquals(1, timers.getTickCount());
		assertFalse(timers.hasSkillTicks());
	}
}
