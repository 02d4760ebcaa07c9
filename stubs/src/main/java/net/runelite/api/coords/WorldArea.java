// Stand-in for the game client's API (not the real client): a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Value;
import net.runelite.api.WorldView;
import net.unethicalite.client.Static;

@Value
public class WorldArea
{
	int x;
	int y;
	int width;
	int height;
	int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
	}

	/** From corner a (inclusive) to corner b (exclusive). */
	public WorldArea(WorldPoint a, WorldPoint b)
	{
		this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
			Math.abs(b.getX() - a.getX()), Math.abs(b.getY() - a.getY()), a.getPlane());
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane
			&& p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	/** Chebyshev distance from the nearest tile of the area (0 inside); Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint p)
	{
		if (p == null || p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int cx = Math.max(x, Math.min(p.getX(), x + width - 1));
		int cy = Math.max(y, Math.min(p.getY(), y + height - 1));
		return p.distanceTo(new WorldPoint(cx, cy, plane));
	}

	public boolean hasLineOfSightTo(WorldView view, WorldArea other)
	{
		return other != null && hasLineOfSightTo(view, other.getCenter());
	}

	/** True unless a tile strictly between the centre and the target is an obstacle of the client. */
	public boolean hasLineOfSightTo(WorldView view, WorldPoint target)
	{
		WorldPoint from = getCenter();
		if (target == null || target.getPlane() != plane)
		{
			return false;
		}
		// This stub walks a rounded straight line against the client's obstacle set, unlike
		// RuneLite, which checks the scene's collision flags.
		int steps = from.distanceTo(target);
		for (int i = 1; i < steps; i++)
		{
			int px = from.getX() + Math.round((float) (target.getX() - from.getX()) * i / steps);
			int py = from.getY() + Math.round((float) (target.getY() - from.getY()) * i / steps);
			if (Static.getClient().getObstacles().contains(new WorldPoint(px, py, plane)))
			{
				return false;
			}
		}
		return true;
	}
}
