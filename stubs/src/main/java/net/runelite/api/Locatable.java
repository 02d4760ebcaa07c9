// Stand-in for the game client's API (not the real client): something with a world location.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();

	default int distanceTo(Locatable other)
	{
		return other == null ? Integer.MAX_VALUE : distanceTo(other.getWorldLocation());
	}

	default int distanceTo(WorldPoint point)
	{
		WorldPoint here = getWorldLocation();
		return here == null || point == null ? Integer.MAX_VALUE : here.distanceTo(point);
	}
}
