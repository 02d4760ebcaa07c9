// Stand-in for the game client's API (not the real client): the world list and world hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.client.Static;

public final class Worlds
{
	private Worlds()
	{
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().getCurrentWorld();
	}

	/** A random world of the list that matches, or null. */
	public static World getRandom(Predicate<? super World> filter)
	{
		List<World> matching = Static.getClient().getWorlds().stream().filter(filter).toList();
		return matching.isEmpty() ? null : matching.get(Rand.nextInt(0, matching.size()));
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isWorldHopperOpen();
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.log("openHopper");
		client.setWorldHopperOpen(true);
	}

	/** Makes the world the current one. */
	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.log("hopTo " + (world == null ? null : world.getId()));
		if (world != null)
		{
			// The world is switched at once here, with no hop carried out in the game.
			client.setCurrentWorld(world);
		}
	}
}
