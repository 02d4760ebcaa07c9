package app.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.NPC;

/**
 * NPC, item and object ids the tasks filter on.
 */
public final class NpcFilters
{
	// Tier 1 monsters (bat, rat, spider) and tier 2 monsters (scorpion, unicorn, wolf)
	public static final int[][] MONSTER_IDS_BY_TIER = {
		{9026, 9027, 9028, 9040, 9041, 9042},
		{9029, 9030, 9031, 9043, 9044, 9045}
	};
	// Crystalline monsters, then corrupted ones
	public static final Predicate<NPC> IS_CRYSTALLINE_MONSTER = npc -> npc.getId() >= 9026 && npc.getId() <= 9034;
	public static final Predicate<NPC> IS_CORRUPTED_MONSTER = npc -> npc.getId() >= 9040 && npc.getId() <= 9048;
	// Passages between rooms
	public static final int[] passageObjectIds = {36075, 35992};
	// Floor tiles of the boss room that do no damage
	public static final List<Integer> HAZARD_GROUND_IDS = List.of(36046, 36150);
	// Crystal spikes at the boss room's walls
	public static final int[] HAZARD_OBJECT_IDS = {36047, 36048};
	public static final List<Integer> UNFINISHED_POTION_IDS = List.of(23881);
	// Pestle and mortar
	public static final List<Integer> SHARD_TOOL_IDS = List.of(233);
	// Range
	public static final List<Integer> cookingObjectIds = List.of(36077, 35980);
	// The object that fills vials
	public static final List<Integer> vialFillObjectIds = List.of(36078, 35981);
	// The start room's way out of the maze
	public static final List<Integer> giveUpObjectIds = List.of(37341, 36083);
	// Teleport crystal
	public static final List<Integer> TELEPORT_CRYSTAL_IDS = List.of(23904, 23858);
	// Halberds
	public static final int[] weaponIds = {23895, 23896, 23897, 23849, 23850, 23851};
	// Crystal deposit, phren roots, linum tirinum, grym root, fishing spot
	public static final List<Integer> harvestObjectIds = List.of(36064, 36066, 36072, 36070, 36068, 35967, 35969, 35975, 35973, 35971);

	private NpcFilters()
	{
	}
}
