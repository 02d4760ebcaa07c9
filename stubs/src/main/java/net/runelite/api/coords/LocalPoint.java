// Stand-in for the game client's API (not the real client): a tile inside the loaded 104x104 scene.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint
{
	/**
	 * Tiles, not RuneLite's 128-per-tile local units.
	 */
	int sceneX;
	int sceneY;

	/** Null when the point lies outside the scene around the client's base. */
	public static LocalPoint fromWorld(Client client, WorldPoint p)
	{
		if (p == null)
		{
			return null;
		}
		int sx = p.getX() - client.getBaseX();
		int sy = p.getY() - client.getBaseY();
		return sx < 0 || sy < 0 || sx >= 104 || sy >= 104 ? null : new LocalPoint(sx, sy);
	}
}
