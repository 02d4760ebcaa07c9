/*
 * Extends Room with an integer counter that callers raise by any amount or lower one step at a
 * time. createCounted snaps a world point to its room corner exactly as Room.create does.
 */
package app.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class CountedRoom extends Room
{

	private static int[] constants2;
	@Setter
	@Getter
	private int count;

	public CountedRoom(WorldPoint base, Point indices)
	{
		super(base, indices);
	}

	public static CountedRoom createCounted(WorldPoint point, Point indices)
	{
		// Subtracting each coordinate's remainder modulo constants2[0] moves the point to the
		// corner tile shared by every tile of the same room.
		WorldPoint base = point.dx(-point.getX() % constants2[0]).dy(-point.getY() % constants2[0]);
		return new CountedRoom(base, indices);
	}

	public void addCount(int by)
	{
		count += by;
	}

	public void decrementCount()
	{
		count -= constants2[1];
	}

	static
	{
		initConstants2();
	}

	private static void initConstants2()
	{
		constants2 = new int[2];
		constants2[0] = 114 + 125 - 148 + 64 ^ 98 + 58 - 77 + 60;
		constants2[1] = " ".length();
	}
}
