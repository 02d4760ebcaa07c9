// Stand-in for the game client's API (not the real client): an object lying flat on a tile (floor).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject
{
	public GroundObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, worldLocation, actions);
	}
}
