// Stand-in for the game client's API (not the real client): an actor's animation changed.
package net.runelite.api.events;

import net.runelite.api.Actor;
import lombok.Value;

@Value
public class AnimationChanged
{
	Actor actor;
}
