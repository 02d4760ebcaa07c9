// Stand-in for the game client's API (not the real client): a projectile in flight.
package net.runelite.api;

import lombok.Value;

@Value
public class Projectile
{
	int id;
	/** The actor it flies at. */
	Actor interacting;
}
