// Stand-in for the game client's API (not the real client): a player or NPC in the scene.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Actor implements Locatable
{
	private String name;
	private WorldPoint worldLocation;
	private Actor interacting;
	private int animation = -1;
	private boolean dead;
	private boolean moving;
	private int size = 1;
	/** Health bar fill; -1 while no health bar shows. */
	private int healthRatio = -1;

	protected Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	/** Kind and id as written in the action log, e.g. "NPC 9035". */
	protected abstract String describe();

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, size, size);
	}

	public void interact(String... actions)
	{
		// Only appends to the action log, unlike the real client, which sends the interaction to
		// the game.
		Static.getClient().log("interact " + describe() + " " + Actions.join(actions));
	}
}
