// Stand-in for the game client's API (not the real client): a rectangle of tiles given by two inclusive corners.
package net.unethicalite.api.coords;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;

@Value
public class RectangularArea
{
	int minX;
	int minY;
	int maxX;
	int maxY;
	int plane;

	public RectangularArea(int x1, int y1, int x2, int y2, int plane)
	{
		this.minX = Math.min(x1, x2);
		this.minY = Math.min(y1, y2);
		this.maxX = Math.max(x1, x2);
		this.maxY = Math.max(y1, y2);
		this.plane = plane;
	}

	public WorldPoint getRandomTile()
	{
		return new WorldPoint(Rand.nextInt(minX, maxX + 1), Rand.nextInt(minY, maxY + 1), plane);
	}
}
