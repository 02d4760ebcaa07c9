package app.tasks;

import java.util.List;

/**
 * Ids of the Hunllef's projectiles, crystalline and corrupted: magic, ranged and the prayer-disabling one.
 */
public final class ItemIds
{
	public static final List<Integer> PROJECTILE_IDS = List.of(1707, 1708, 1711, 1712, 1713, 1714);

	private ItemIds()
	{
	}
}
