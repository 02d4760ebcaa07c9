/*
 * Models one cell of a square grid of rooms in world coordinates. base is the cell's corner tile,
 * which create snaps to and isSameRoom compares against using the same modulo arithmetic, and
 * indices give the cell's grid position. Helpers on indices measure distance from the middle cell,
 * test edge adjacency and test border placement. Mutable state marks discovery and an optional
 * demi-boss, which makes the room blocked, and reset clears both. equals and hashCode cover the
 * discovered flag, base, indices and demi-boss, so changing those fields changes a room's identity
 * in hash-based collections.
 */
package app.tasks;

import com.google.inject.Inject;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Room
{

	@Getter
	private final Point indices;
	@Getter
	private final WorldPoint base;
	@Setter
	@Getter
	private boolean discovered;
	@Setter
	@Getter
	private Boss demiBoss = null;

	private static int[] constants;

	@Inject
	public Room(WorldPoint base, Point indices)
	{
		this.base = base;
		this.indices = indices;
	}

	public int getIndexX()
	{
		if (isNotNull(indices))
		{
			return indices.getX();
		}
		// Without indices, both index getters return constants[1], which is minus one.
		return constants[1];
	}

	public int getIndexY()
	{
		if (isNotNull(indices))
		{
			return indices.getY();
		}
		return constants[1];
	}

	public int getBaseX()
	{
		return base.getX();
	}

	public WorldPoint getCenter()
	{
		// Moves base by the same constants[2] offset on x and y.
		return base.dx(constants[2]).dy(constants[2]);
	}

	public int getDistanceToLocal()
	{
		return getCenter().distanceTo(Players.getLocal());
	}

	public int getDistanceFromCenter()
	{
		// Manhattan distance of the indices from cell (3,3), since constants[4] is three. For
		// example, indices (5,2) give 2 + 1 = 3.
		return Math.abs(indices.getX() - constants[4]) + Math.abs(indices.getY() - constants[4]);
	}

	public int getBaseY()
	{
		return base.getY();
	}

	public boolean isSameRoom(WorldPoint point)
	{
		// Snaps the point to its room corner as create does, then compares it with base. Any point
		// inside the same grid cell therefore matches.
		return point.dx(-point.getX() % constants[0]).dy(-point.getY() % constants[0]).equals(base);
	}

	public boolean isNeighbor(Room room)
	{
		Point point = getIndices();
		int x = point.getX();
		int y = point.getY();
		Point roomPoint = room.getIndices();
		int roomX = roomPoint.getX();
		int roomY = roomPoint.getY();
		// True when the rooms share a column and their rows differ by exactly one, or share a row
		// and their columns differ by one. Diagonal cells and the room itself do not count.
		return isEqual(x, roomX) && !isNotEqual(Math.abs(y - roomY), constants[5]) || isEqual(y, roomY)
			&& isEqual(Math.abs(x - roomX), constants[5]);
	}

	public boolean isOnBorder()
	{
		Point point = getIndices();
		int x = point.getX();
		int y = point.getY();
		// A column divisible by constants[3] with its row within one of the middle row counts as
		// border, and so does the same case with rows and columns swapped.
		return isZero(x % constants[3]) && !isGreater(Math.abs(y - constants[4]), constants[5]) || isZero(y % constants[3])
			&& isLessOrEqual(Math.abs(x - constants[4]), constants[5]);
	}

	public static Room create(WorldPoint point, Point indices)
	{
		// Each coordinate drops its remainder modulo constants[0], so every tile of one room
		// yields the same base.
		WorldPoint base = point.dx(-point.getX() % constants[0]).dy(-point.getY() % constants[0]);
		return new Room(base, indices);
	}

	public void reset()
	{
		// Sets discovered to the constants[6] flag that equals returns on a mismatch. It also
		// drops the demi-boss, so isBlocked no longer reports the room.
		discovered = constants[6] != 0;
		demiBoss = null;

	}

	public boolean isAxisAligned()
	{
		// Any index other than (3,3) yields true, since constants[5] is one. The middle cell (3,3)
		// yields the constants[6] flag.
		return isEqual(indices.getX(), constants[4]) && !isNotEqual(indices.getY(), constants[4]) ? constants[6] != 0 : constants[5] != 0;
	}

	protected boolean canEqual(Object other)
	{
		return other instanceof Room;
	}

	@Override
	public boolean equals(Object o)
	{
		// The same reference returns true. A non-Room, a room whose canEqual rejects this one, or
		// any differing field returns the constants[6] flag.
		if (isSameReference(o, this))
		{
			return constants[5] != 0;
		}

		if (isZero(o instanceof Room ? 1 : 0))
		{
			return constants[6] != 0;
		}

		Room room = (Room) o;
		// canEqual lets a subclass refuse equality with a plain Room. CountedRoom does not
		// override it, and its count is not compared here.
		if (isZero(room.canEqual(this) ? 1 : 0))
		{
			return constants[6] != 0;
		}

		if (isNotEqual(isDiscovered() ? 1 : 0, room.isDiscovered() ? 1 : 0))
		{
			return constants[6] != 0;
		}

		WorldPoint basePoint = getBase();
		WorldPoint otherBase = room.getBase();
		if (isNull(basePoint))
		{
			if (isNotNull(otherBase))
			{
				return constants[6] != 0;
			}
		}
		else if (isZero(basePoint.equals(otherBase) ? 1 : 0))
		{
			return constants[6] != 0;
		}

		Point indices = getIndices();
		Point otherIndices = room.getIndices();
		if (isNull(indices))
		{
			if (isNotNull(otherIndices))
			{
				return constants[6] != 0;
			}
		}
		else if (isZero(indices.equals(otherIndices) ? 1 : 0))
		{
			return constants[6] != 0;
		}

		Boss demiBoss = getDemiBoss();
		Boss otherDemiBoss = room.getDemiBoss();
		if (isNull(demiBoss))
		{
			if (isNotNull(otherDemiBoss))
			{
				return constants[6] != 0;
			}
		}
		else if (isZero(demiBoss.equals(otherDemiBoss) ? 1 : 0))
		{
			return constants[6] != 0;
		}
		return constants[5] != 0;
	}

	@Override
	public int hashCode()
	{
		// Starts at one and folds in each field that equals compares with multiplier constants[7].
		// The flag maps to constants[8] or constants[9], and null fields map to constants[10].
		int result = constants[5];
		result = result * constants[7] + (isNonZero(isDiscovered() ? 1 : 0) ? constants[8] : constants[9]);
		WorldPoint $base = getBase();
		result = result * constants[7] + (isNull($base) ? constants[10] : $base.hashCode());
		Point $indices = getIndices();
		result = result * constants[7] + (isNull($indices) ? constants[10] : $indices.hashCode());
		Boss $demiBoss = getDemiBoss();
		result = result * constants[7] + (isNull($demiBoss) ? constants[10] : $demiBoss.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		return "Room(base=" + getBase() + ", indices=" + getIndices() + ", discovered=" + isDiscovered() + ", demiBoss="
			+ getDemiBoss() + ")";
	}

	static
	{
		initConstants();
	}

	private static boolean isNotNull(Object obj)
	{
		return obj != null;
	}

	private static boolean isEqual(int a, int b)
	{
		return a == b;
	}

	private static boolean isNotEqual(int a, int b)
	{
		return a != b;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isGreater(int a, int b)
	{
		return a > b;
	}

	private static boolean isLessOrEqual(int a, int b)
	{
		return a <= b;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static boolean isSameReference(Object obj1, Object obj2)
	{
		return obj1 == obj2;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	/**
	 * Whether the room holds a demi-boss.
	 */
	public boolean isBlocked()
	{
		return demiBoss != null;
	}

	public WorldArea getArea()
	{
		// Spans from base to base plus constants[0] on each axis, the same size that create and
		// isSameRoom snap with.
		return new WorldArea(base, base.dx(constants[0]).dy(constants[0]));
	}

	private static void initConstants()
	{
		// Every constant-based method reads this table, so it must be filled by the static
		// initializer before any of them runs.
		constants = new int[11];
		constants[0] = 0x18 ^ 0x74 ^ (0xE3 ^ 0x9F);
		constants[1] = -" ".length();
		constants[2] = 0x1B ^ 0x13;
		constants[3] = 0xCD ^ 0xC5 ^ (0x24 ^ 0x2A);
		constants[4] = "   ".length();
		constants[5] = " ".length();
		constants[6] = (0x1A ^ 0x78) & ~(0x45 ^ 0x27);
		constants[7] = 0x77 ^ 0x4C;
		constants[8] = 0xF1 ^ 0x8F ^ (0x2E ^ 0x1F);
		constants[9] = 112 + 77 - 104 + 42 ^ (0x5F ^ 0x41);
		constants[10] = 0x57 ^ 0x7C;
	}
}
