// Stand-in for the game client's API (not the real client): a scene tile.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;

@Value
public class Tile
{
	WorldPoint worldLocation;
	GroundObject groundObject;
}
