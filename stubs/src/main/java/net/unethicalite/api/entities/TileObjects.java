// Stand-in for the game client's API (not the real client): finds objects on tiles.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static List<TileObject> getAll(Predicate<? super TileObject> filter)
	{
		return Nearest.all(Static.getClient().getTileObjects(), filter);
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(Predicates.ids(ids));
	}

	/** The matching object closest to the local player. */
	public static TileObject getNearest(Predicate<? super TileObject> filter)
	{
		return Nearest.to(Nearest.local(), Static.getClient().getTileObjects(), filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(Predicates.ids(ids));
	}
}
