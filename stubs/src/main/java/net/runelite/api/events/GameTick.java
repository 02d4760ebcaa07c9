// Stand-in for the game client's API (not the real client): posted once per game tick (600 ms).
package net.runelite.api.events;

import lombok.Value;

@Value
public class GameTick
{

}
