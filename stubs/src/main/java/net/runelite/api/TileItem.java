// Stand-in for the game client's API (not the real client): an item lying on the ground.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileItem implements Locatable, Identifiable
{
	private final int id;
	private int quantity;
	private WorldPoint worldLocation;

	public TileItem(int id, int quantity, WorldPoint worldLocation)
	{
		this.id = id;
		this.quantity = quantity;
		this.worldLocation = worldLocation;
	}

	/** The tile it lies on; null outside the loaded scene. */
	public Tile getTile()
	{
		return Tiles.getAt(worldLocation);
	}

	public void interact(String... actions)
	{
		// Only logs, unlike the real client, which sends the action.
		Static.getClient().log("interact TileItem " + id + " " + Actions.join(actions));
	}
}
