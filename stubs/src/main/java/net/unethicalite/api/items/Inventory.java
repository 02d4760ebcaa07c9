// Stand-in for the game client's API (not the real client): the 28-slot inventory.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public final class Inventory
{
	public static final int SIZE = 28;

	private Inventory()
	{
	}

	public static List<Item> getAll()
	{
		return new ArrayList<>(Static.getClient().getInventory());
	}

	public static List<Item> getAll(Predicate<? super Item> filter)
	{
		return getAll().stream().filter(filter).toList();
	}

	public static Item getFirst(Predicate<? super Item> filter)
	{
		return getAll().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(Predicates.ids(ids));
	}

	public static boolean contains(Predicate<? super Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	/** Number of matching items (slots). */
	public static int getCount(Predicate<? super Item> filter)
	{
		return getCount(false, filter);
	}

	public static int getCount(int... ids)
	{
		return getCount(false, ids);
	}

	/** With stacks, the summed quantity of matching items; otherwise the number of them. */
	public static int getCount(boolean stacks, Predicate<? super Item> filter)
	{
		return getAll(filter).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static int getCount(boolean stacks, int... ids)
	{
		return getCount(stacks, Predicates.<Item>ids(ids));
	}

	public static int getFreeSlots()
	{
		return Math.max(0, SIZE - Static.getClient().getInventory().size());
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}
}
