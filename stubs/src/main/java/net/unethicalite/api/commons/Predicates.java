// Stand-in for the game client's API (not the real client): ready-made filters.
package net.unethicalite.api.commons;

import java.util.function.Predicate;
import net.runelite.api.Identifiable;

public final class Predicates
{
	private Predicates()
	{
	}

	/** Matches things whose id is one of the ids. */
	public static <T extends Identifiable> Predicate<T> ids(int... ids)
	{
		return t ->
		{
			if (t == null || ids == null)
			{
				return false;
			}
			for (int id : ids)
			{
				if (t.getId() == id)
				{
					return true;
				}
			}
			return false;
		};
	}
}
