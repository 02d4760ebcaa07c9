// Stand-in for the game client's API (not the real client): an item appeared on the ground.
package net.runelite.api.events;

import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import lombok.Value;

@Value
public class ItemSpawned
{
	Tile tile;
	TileItem item;
}
