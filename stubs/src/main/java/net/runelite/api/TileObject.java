// Stand-in for the game client's API (not the real client): an object placed on a tile.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class TileObject implements Locatable, Identifiable
{
	private final int id;
	private String name;
	private WorldPoint worldLocation;
	private String[] actions;

	protected TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.any(actions, wanted);
	}

	public void interact(String... actions)
	{
		// Only appends to the action log, unlike the real client, which sends the menu action to
		// the game.
		Static.getClient().log("interact " + getClass().getSimpleName() + " " + id + " " + Actions.join(actions));
	}

	/** Interacts through the menu option at this index. */
	public void interact(int index)
	{
		String action = actions != null && index >= 0 && index < actions.length ? actions[index] : null;
		Static.getClient().log("interact " + getClass().getSimpleName() + " " + id + " " + (action != null ? action : "#" + index));
	}

	/** The object's scene coordinates. */
	public Point menuPoint()
	{
		Client client = Static.getClient();
		return new Point(worldLocation.getX() - client.getBaseX(), worldLocation.getY() - client.getBaseY());
	}
}
