package app.tasks;

import java.util.List;

/**
 * Item, NPC and object ids of the minigame, the crystalline and the corrupted ones.
 */
public final class GameIds
{
	// Paddlefish
	public static final List<Integer> FOOD_IDS = List.of(23874);
	// Egniol potion (1) to (4), in that order
	public static final List<Integer> POTION_IDS = List.of(23882, 23883, 23884, 23885);
	// Crystalline and corrupted tornadoes
	public static final List<Integer> TORNADO_IDS = List.of(9025, 9039);
	// Crystalline and corrupted Hunllef
	public static final List<Integer> BOSS_IDS = List.of(9021, 9022, 9023, 9024, 9035, 9036, 9037, 9038);
	// The barrier into the boss room, and the way back out of the maze
	public static final List<Integer> BOSS_ROOM_OBJECT_IDS = List.of(37337, 37339);
	public static final List<Integer> ABORT_OBJECT_IDS = List.of(36082, 35999);
	// Singing bowl
	public static final List<Integer> CRAFTING_OBJECT_IDS = List.of(36063, 35966);

	private GameIds()
	{
	}
}
