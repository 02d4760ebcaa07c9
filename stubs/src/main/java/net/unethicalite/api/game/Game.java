// Stand-in for the game client's API (not the real client): the game session.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game
{
	private Game()
	{
	}

	public static GameState getState()
	{
		return Static.getClient().getGameState();
	}

	/** Goes back to the login screen. */
	public static void logout()
	{
		Client client = Static.getClient();
		client.log("logout");
		// Sets the state at once, without any logout action.
		client.setGameState(GameState.LOGIN_SCREEN);
	}
}
