// Stand-in for the game client's API (not the real client): tile blocking.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable
{
	private Reachable()
	{
	}

	public static boolean isObstacle(WorldPoint point)
	{
		return Static.getClient().getObstacles().contains(point);
	}
}
