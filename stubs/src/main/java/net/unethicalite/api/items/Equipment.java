// Stand-in for the game client's API (not the real client): worn items.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public final class Equipment
{
	private Equipment()
	{
	}

	public static List<Item> getAll()
	{
		return new ArrayList<>(Static.getClient().getEquipment());
	}

	public static boolean contains(int... ids)
	{
		return getAll().stream().anyMatch(Predicates.ids(ids));
	}

	/** The item worn in the slot, or null. */
	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return getAll().stream().filter(i -> i.getSlot() == slot.getSlotIdx()).findFirst().orElse(null);
	}
}
