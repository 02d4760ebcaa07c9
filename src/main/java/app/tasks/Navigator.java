package app.tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import lombok.Getter;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

/**
 * The maze: 7x7 rooms of 16x16 tiles around the room the run starts in, which sits at indices 3,3.
 */
public class Navigator
{
	private static final int SIZE = 7;
	private static final int ROOM = 16;
	private static final int START = 3;

	@Getter
	private final Room[][] rooms = new Room[SIZE][SIZE];
	@Getter
	private final CountedRoom currentRoom;

	public Navigator(WorldPoint start)
	{
		currentRoom = CountedRoom.createCounted(start, new Point(START, START));
		currentRoom.setDiscovered(true);
		for (int x = 0; x < SIZE; x++)
		{
			for (int y = 0; y < SIZE; y++)
			{
				rooms[x][y] = x == START && y == START ? currentRoom
					: Room.create(currentRoom.getBase().dx((x - START) * ROOM).dy((y - START) * ROOM), new Point(x, y));
			}
		}
	}

	/**
	 * Marks the rooms the game shows: the one the player stands in, and those where a demi-boss is
	 * seen, which also get that demi-boss.
	 */
	public void update()
	{
		Player local = Players.getLocal();
		Room here = local == null ? null : getRoomAt(local.getWorldLocation());
		if (here != null)
		{
			here.setDiscovered(true);
		}
		for (NPC npc : NPCs.getAll(npc -> Boss.fromNpcId(npc.getId()) != null))
		{
			Room room = getRoomAt(npc.getWorldLocation());
			if (room != null)
			{
				room.setDiscovered(true);
				room.setDemiBoss(Boss.fromNpcId(npc.getId()));
			}
		}
	}

	public Room getRoomAt(WorldPoint point)
	{
		int x = Math.floorDiv(point.getX() - currentRoom.getBaseX(), ROOM) + START;
		int y = Math.floorDiv(point.getY() - currentRoom.getBaseY(), ROOM) + START;
		return x < 0 || y < 0 || x >= SIZE || y >= SIZE || point.getPlane() != currentRoom.getBase().getPlane() ? null : rooms[x][y];
	}

	/**
	 * The room the local player stands in, also outside the grid, where it has no indices.
	 */
	public Room getRoom()
	{
		WorldPoint point = Players.getLocal().getWorldLocation();
		Room room = getRoomAt(point);
		return room != null ? room : Room.create(point, null);
	}

	public List<Room> findRooms(Predicate<Room> predicate)
	{
		List<Room> found = new ArrayList<>();
		for (Room[] column : rooms)
		{
			for (Room room : column)
			{
				if (predicate.test(room))
				{
					found.add(room);
				}
			}
		}
		return found;
	}

	public List<Room> getAdjacentRooms(Room room)
	{
		return room == null || room.getIndices() == null ? Collections.emptyList() : findRooms(room::isNeighbor);
	}

	/**
	 * The rooms not discovered yet next to a discovered one: those exploring can open.
	 */
	public List<Room> getOpenRooms()
	{
		return findRooms(room -> !room.isDiscovered() && getAdjacentRooms(room).stream().anyMatch(Room::isDiscovered));
	}

	/**
	 * The open room nearest the centre, where exploring heads.
	 */
	public Optional<Room> getTargetRoom()
	{
		return getOpenRooms().stream().min(Comparator.comparing(Room::getDistanceFromCenter));
	}

	/**
	 * The rooms from the one holding the point to the target, both included, through discovered
	 * rooms; empty when there is no such way.
	 */
	public List<Room> findPath(WorldPoint from, Room target)
	{
		Room start = getRoomAt(from);
		if (start == null || target == null)
		{
			return Collections.emptyList();
		}
		Map<Room, Room> previous = new HashMap<>();
		previous.put(start, start);
		Deque<Room> queue = new ArrayDeque<>(List.of(start));
		while (!queue.isEmpty())
		{
			Room room = queue.poll();
			if (room == target)
			{
				List<Room> path = new ArrayList<>(List.of(room));
				while (room != start)
				{
					room = previous.get(room);
					path.add(0, room);
				}
				return path;
			}
			for (Room next : getAdjacentRooms(room))
			{
				if ((next.isDiscovered() || next == target) && !previous.containsKey(next))
				{
					previous.put(next, room);
					queue.add(next);
				}
			}
		}
		return Collections.emptyList();
	}

	/**
	 * The start room, where no monster comes.
	 */
	public WorldArea getSafeArea()
	{
		return currentRoom.getArea();
	}
}
