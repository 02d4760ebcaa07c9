// Stand-in for the game client's API (not the real client): finds players.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public final class Players
{
	private Players()
	{
	}

	public static Player getLocal()
	{
		return Static.getClient().getLocalPlayer();
	}

	/** Every player in the scene, the local one included. */
	public static List<Player> getAll()
	{
		return new ArrayList<>(Static.getClient().getPlayers());
	}
}
