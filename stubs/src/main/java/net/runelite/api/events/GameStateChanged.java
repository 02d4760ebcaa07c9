// Stand-in for the game client's API (not the real client): the connection state changed.
package net.runelite.api.events;

import net.runelite.api.GameState;
import lombok.Value;

@Value
public class GameStateChanged
{
	GameState gameState;
}
