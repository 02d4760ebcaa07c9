// Stand-in for the game client's API (not the real client): finds NPCs.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static List<NPC> getAll(Predicate<? super NPC> filter)
	{
		return Nearest.all(Static.getClient().getNpcs(), filter);
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(Predicates.ids(ids));
	}

	/** The matching NPC closest to the local player. */
	public static NPC getNearest(Predicate<? super NPC> filter)
	{
		return getNearest(Nearest.local(), filter);
	}

	public static NPC getNearest(WorldPoint from, Predicate<? super NPC> filter)
	{
		return Nearest.to(from, Static.getClient().getNpcs(), filter);
	}
}
