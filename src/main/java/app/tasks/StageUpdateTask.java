/*
 * Decides on each run whether the shared TaskContext should move to another TaskCategory, so it
 * acts as the stage machine that the other tasks follow. run first checks two overrides read from
 * varbits. It then switches on the current category and tests inventory, room and monster
 * conditions through the private helpers. Every transition goes through taskContext.setCategory.
 * LootingTask is injected only so the idle check can see its pending items.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(priority = 20, name = "Updating stage")
public class StageUpdateTask extends Task
{
	/**
	 * Shared state that every stage reads and writes; the category it holds picks which case of
	 * run applies.
	 */
	private final TaskContext taskContext;
	private final LootingTask lootingTask;

	@Inject
	public StageUpdateTask(TaskContext taskContext, LootingTask lootingTask)
	{
		this.taskContext = taskContext;
		this.lootingTask = lootingTask;
	}

	private boolean hasNoOpenRooms()
	{
		return taskContext.getNavigator().getOpenRooms().isEmpty();
	}

	private boolean isAllFishCooked()
	{
		// Fish count as cooked only when no raw fish id is left in the inventory and the current
		// room's count is zero.
		return !Inventory.contains(FishType.FISH.getIds()) && taskContext.getNavigator().getCurrentRoom().getCount() == 0;
	}

	private boolean isInHomeRoom()
	{
		Player player = Players.getLocal();
		if (player == null)
		{
			return false;
		}

		return taskContext.getNavigator().getCurrentRoom().isSameRoom(player.getWorldLocation());
	}

	private boolean hasRequiredItems()
	{
		// Every entry must be met, so an empty requirements map counts as met.
		for (Map.Entry<FishType, Integer> requirement : taskContext.getRequirements().entrySet())
		{
			FishType fishType = requirement.getKey();
			int requiredAmount = requirement.getValue();
			if (Inventory.getCount(true, fishType.getIds()) < requiredAmount)
			{
				return false;
			}
		}
		return true;
	}

	private boolean hasNoVialAndNothingPending()
	{
		List<?> pending = taskContext.getPendingList();
		return Inventory.getFirst(item -> EquipKind.VIAL.getItemIds().contains(item.getId())) == null && pending.isEmpty();
	}

	private boolean hasNoVial()
	{
		return Inventory.getFirst(item -> EquipKind.VIAL.getItemIds().contains(item.getId())) == null;
	}

	private boolean isIdle()
	{
		// Idle only when nothing is left to open, fight, loot or walk to. Being idle is one of
		// three conditions that lets FIRST_ROTATION_EXPLORE go past its first check.
		return hasNoOpenRooms() && hasNoMonsterNearby() && lootingTask.getPendingItems().isEmpty()	&& taskContext.getTargetObject() == null;

	}

	private boolean hasNoMonsterNearby()
	{
		Player player = Players.getLocal();
		// A missing local player counts as a monster being nearby, so callers never act on an
		// absent player.
		if (player == null)
		{
			return false;
		}

		NPC npc = NPCs.getNearest(n -> (NpcFilters.IS_CRYSTALLINE_MONSTER.or(NpcFilters.IS_CORRUPTED_MONSTER)).test(n) && !n.isDead());
		return npc == null;
	}

	private boolean hasManyCrystalShards()
	{
		return !taskContext.isInCombat() && FishType.CRYSTAL_SHARD.getAmount() > 40;
	}

	/**
	 * On a testing client, exits the process after a random number of minutes
	 */
	private void scheduleShutdown()
	{
		if (((RSClient) Static.getClient()).isTesting())
		{
			// The exit time is drawn between 5 and 35 minutes and runs on a scheduler thread of
			// its own.
			int minutes = Rand.nextInt(5, 35);
			ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
			executor.schedule(() -> System.exit(0), minutes, TimeUnit.MINUTES);
		}
	}

	@Override
	public boolean run()
	{
		TaskCategory stage = taskContext.getCategory();
		// The boss-fight varbit overrides every stage, so it is checked before the switch and
		// returns at once.
		if (stage != TaskCategory.BOSS_FIGHT && Vars.getBit(9177) == 1)
		{
			taskContext.setCategory(TaskCategory.BOSS_FIGHT);
			return true;
		}

		// Inside the maze and outside the boss fight, a MAGIC head icon makes the task give up
		// unless the config asks for a T3 offhand. The null check guards the tracker lookup.
		if (Vars.getBit(TaskContext.IN_MAZE_VARBIT) == 1 && Vars.getBit(9177) != 1)
		{
			PrayerTracker tracker = taskContext.getPrayerTracker();
			if (!taskContext.getConfig().makeT3Offhand() && tracker != null && taskContext.getPrayerTracker().getHeadIcon() == HeadIcon.MAGIC)
			{
				taskContext.setCategory(TaskCategory.GIVE_UP);
				return true;
			}
		}

		GauntletConfig config = taskContext.getConfig();
		// Example: a fish goal of 28 with a deviation of 4 gives 24. With an inventory limit of
		// 20, 24 > 20 marks the inventory as close to full.
		int threshold = config.fishGoal() - config.fishGoalDeviation();
		boolean closeToFullInventory = false;
		switch (stage)
		{
			case FIRST_ROTATION_EXPLORE:
				if (!hasRequiredItems() && !isIdle() && !hasManyCrystalShards())
				{
					return false;
				}


				// hasNoMonsterNearby returns false for a missing player, so getInteracting is only
				// reached when a local player is present.
				if (hasNoMonsterNearby() && taskContext.isInCombat() && Players.getLocal().getInteracting() == null)
				{
					taskContext.setCategory(TaskCategory.GIVE_UP);
					return false;
				}

				// Leaving exploration needs every room opened, no combat and more than 20 shards.
				// The shutdown timer is armed only on this transition.
				if (!taskContext.isInCombat() && hasNoOpenRooms() && FishType.CRYSTAL_SHARD.getAmount() > 20)
				{
					taskContext.setCategory(TaskCategory.FIRST_ROTATION_CREATE);
					scheduleShutdown();
					return true;
				}
				return false;
			case FIRST_ROTATION_CREATE:
				if (hasNoVialAndNothingPending() && hasNoVial())
				{
					taskContext.setCategory(TaskCategory.DEMI_BOSS_EXPLORE);
					return true;
				}
				return false;
			case DEMI_BOSS_EXPLORE:
				// Nothing changes here until the player stands in the home room.
				if (isInHomeRoom())
				{
					if (hasRequiredItems())
					{
						taskContext.setCategory(TaskCategory.PREPARE_BOSS_FIGHT);
						return true;
					}

					if (config.goHomeT3() && config.makeT3Offhand() && taskContext.hasEquipment(EquipKind.TIER_3_STAFF))
					{
						taskContext.setCategory(TaskCategory.CREATING_T3_STAFF);
					} else
					{
						return false;
					}
				}
				return false;
			case CREATING_T3_STAFF:
				if (!taskContext.hasEquipment(EquipKind.TIER_3_STAFF))
				{
					taskContext.setCategory(TaskCategory.DEMI_BOSS_EXPLORE);
					return true;
				}
				return false;
			case PREPARE_BOSS_FIGHT:
				// Preparation waits for the home room, no vial or pending work, and all fish
				// cooked before it picks the next stage.
				if (!isInHomeRoom() || !hasNoVialAndNothingPending() || !isAllFishCooked())
				{
					return false;
				}

				// With neither tier-3 weapon, the counter, free slots and unexplored rooms choose
				// between gathering extra food and going AFK. With either weapon, the stage
				// returns to DEMI_BOSS_EXPLORE.
				if (!taskContext.hasEquipment(EquipKind.TIER_3_STAFF) && !taskContext.hasEquipment(EquipKind.TIER_3_BOW))
				{
					if (taskContext.getCounter() > 20 &&
						taskContext.getRequirements().getOrDefault(FishType.CRYSTAL_SHARD, 0) > 0)
					{
						taskContext.setCategory(TaskCategory.EXTRA_FOOD_EXPLORE);
						return true;
					}

					closeToFullInventory = threshold > taskContext.getInventoryLimit();
					// A full inventory that still holds fish goes AFK. A full inventory without
					// fish keeps the stage unchanged.
					if (Inventory.getFreeSlots() == 0 && taskContext.hasItemMatching((type) -> type == FishType.FISH))
					{
						taskContext.setCategory(TaskCategory.AFK);
						return true;
					}

					if (Inventory.getFreeSlots() == 0)
					{
						return false;
					}

					if (closeToFullInventory && taskContext.getCounter() > 20)
					{
						Navigator navigator = taskContext.getNavigator();
						// Looks for an undiscovered room next to another undiscovered room. Only
						// whether such a room exists is used, so ordering by distance does not
						// change the result.
						boolean availableRoom = navigator.findRooms(room -> !room.isDiscovered())
							.stream()
							.filter(room -> navigator.getAdjacentRooms(room).stream().anyMatch(adjacent -> !adjacent.isDiscovered()))
							.min(Comparator.comparing(Room::getDistanceFromCenter))
							.isPresent();
						if (availableRoom || taskContext.getTargetObject() != null)
						{
							taskContext.setCategory(TaskCategory.EXTRA_FOOD_EXPLORE);
							return true;
						}
					}

					taskContext.setCategory(TaskCategory.AFK);
					return true;
				}
				taskContext.setCategory(TaskCategory.DEMI_BOSS_EXPLORE);
				return true;
			case EXTRA_FOOD_EXPLORE:
				// While the counter is 20 or less, a held vial, pending work or at least 4 fish
				// send the stage back to preparation.
				if (taskContext.getCounter() <= 20 && (!hasNoVialAndNothingPending() || FishType.FISH.getAmount() >= 4))
				{
					taskContext.setCategory(TaskCategory.PREPARE_BOSS_FIGHT);
					return true;
				}

				if (!isInHomeRoom() || !hasRequiredItems())
				{
					return false;
				}

				// In the home room with requirements met, a full inventory or a threshold no
				// higher than the limit ends the extra food search.
				if (Inventory.getFreeSlots() == 0 || threshold <= taskContext.getInventoryLimit())
				{
					taskContext.setCategory(TaskCategory.PREPARE_BOSS_FIGHT);
					return true;
				}
				return false;

		}

		return false;
	}
}
