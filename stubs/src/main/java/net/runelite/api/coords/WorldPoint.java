// Stand-in for the game client's API (not the real client): a tile in the world (x, y, plane).
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Locatable;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	/** Chebyshev distance in tiles; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public int distanceTo(Locatable other)
	{
		return other == null ? Integer.MAX_VALUE : distanceTo(other.getWorldLocation());
	}

	/** Straight-line (Euclidean) distance. */
	public float distanceToHypotenuse(WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}
}
