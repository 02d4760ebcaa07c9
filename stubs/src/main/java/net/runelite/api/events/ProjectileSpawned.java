// Stand-in for the game client's API (not the real client): a projectile was fired.
package net.runelite.api.events;

import net.runelite.api.Projectile;
import lombok.Value;

@Value
public class ProjectileSpawned
{
	Projectile projectile;
}
