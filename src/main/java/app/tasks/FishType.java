package app.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.unethicalite.api.items.Inventory;

/**
 * The resources a run gathers, with their crystalline and corrupted item ids.
 */
public enum FishType
{
	CRYSTAL_DUST(23867, 23830),
	CRYSTAL_ORB(23869, 23832),
	CRYSTAL_BOWSTRING(23870, 23833),
	CRYSTAL_SHARD(23866, 23824),
	// Raw paddlefish
	FISH(23872),
	// Grym leaf
	HERB(23875, 23835);

	private final int[] ids;

	FishType(int... ids)
	{
		this.ids = ids;
	}

	public int[] getIds()
	{
		return ids;
	}

	public List<Integer> getItemIds()
	{
		return Arrays.stream(ids).boxed().collect(Collectors.toList());
	}

	/**
	 * The amount held in the inventory, stacks counted by quantity; fish counts the food held, raw
	 * and cooked.
	 */
	public int getAmount()
	{
		int amount = Inventory.getCount(true, ids);
		return this == FISH ? amount + Inventory.getCount(true, item -> GameIds.FOOD_IDS.contains(item.getId())) : amount;
	}
}
