// Stand-in for the game client's API (not the real client): picks the matching entity closest to a point.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

final class Nearest
{
	private Nearest()
	{
	}

	static <T> List<T> all(List<T> list, Predicate<? super T> filter)
	{
		synchronized (list)
		{
			return list.stream().filter(filter).collect(Collectors.toList());
		}
	}

	static <T extends Locatable> T to(WorldPoint from, List<T> list, Predicate<? super T> filter)
	{
		return all(list, filter).stream().min(Comparator.comparingInt(t -> t.distanceTo(from))).orElse(null);
	}

	static WorldPoint local()
	{
		Player local = Static.getClient().getLocalPlayer();
		return local == null ? null : local.getWorldLocation();
	}
}
