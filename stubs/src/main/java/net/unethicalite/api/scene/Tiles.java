// Stand-in for the game client's API (not the real client): scene tiles.
package net.unethicalite.api.scene;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Tiles
{
	private Tiles()
	{
	}

	/** The tile with the ground object of the client's objects lying there; null outside the scene. */
	public static Tile getAt(WorldPoint point)
	{
		Client client = Static.getClient();
		if (LocalPoint.fromWorld(client, point) == null)
		{
			return null;
		}
		GroundObject ground = null;
		for (TileObject object : client.getTileObjects())
		{
			if (object instanceof GroundObject g && point.equals(object.getWorldLocation()))
			{
				ground = g;
				break;
			}
		}
		return new Tile(point, ground);
	}
}
