// Stand-in for the game client's API (not the real client): finds items on the ground.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems
{
	private TileItems()
	{
	}

	public static List<TileItem> getAll(Predicate<? super TileItem> filter)
	{
		return Nearest.all(Static.getClient().getTileItems(), filter);
	}
}
