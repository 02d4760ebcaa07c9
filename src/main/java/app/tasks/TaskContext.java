package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * The state of a run, followed from the game on each tick while started: the maze, the stage, the
 * final boss's prayer tracker and what is still to gather and craft.
 */
@Singleton
public class TaskContext
{
	// Set while the player is inside the maze
	static final int IN_MAZE_VARBIT = 9178;
	// The potions a run makes
	private static final int POTIONS = 2;
	// The lobby object whose second action starts the corrupted maze
	private static final int LOBBY_OBJECT = 37340;

	private final EventBus eventBus;
	@Getter
	private final GauntletConfig config;
	@Getter
	private Navigator navigator;
	@Getter
	@Setter
	private TaskCategory category = TaskCategory.OUTSIDE;
	@Getter
	private PrayerTracker prayerTracker = new PrayerTracker(null);
	@Getter
	private boolean active;
	@Getter
	private List<Room> path;
	@Getter
	private Room destination;
	private GameObject targetObject;

	@Inject
	public TaskContext(EventBus eventBus, GauntletConfig config)
	{
		this.eventBus = eventBus;
		this.config = config;
	}

	public void start()
	{
		eventBus.register(this);
		active = true;
	}

	public void stop()
	{
		eventBus.unregister(this);
		active = false;
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		Player local = Players.getLocal();
		boolean inMaze = Vars.getBit(IN_MAZE_VARBIT) == 1;
		if (inMaze && navigator == null && local != null)
		{
			navigator = new Navigator(local.getWorldLocation());
			category = TaskCategory.FIRST_ROTATION_EXPLORE;
		}
		else if (!inMaze && navigator != null)
		{
			navigator = null;
			category = TaskCategory.OUTSIDE;
			prayerTracker = new PrayerTracker(null);
			path = null;
			destination = null;
			targetObject = null;
		}
		if (navigator != null)
		{
			navigator.update();
			NPC boss = NPCs.getNearest(npc -> GameIds.BOSS_IDS.contains(npc.getId()));
			if (boss != null && boss != prayerTracker.getNpc())
			{
				prayerTracker = new PrayerTracker(boss);
			}
		}
	}

	/**
	 * Whether a run is under way: the maze is loaded.
	 */
	public boolean isBusy()
	{
		return navigator != null;
	}

	public boolean isInCombat()
	{
		Player local = Players.getLocal();
		return local != null && (local.getInteracting() instanceof NPC
			|| !NPCs.getAll(npc -> !npc.isDead() && npc.getInteracting() == local).isEmpty());
	}

	public boolean isAnimating()
	{
		Player local = Players.getLocal();
		return local != null && local.getAnimation() != -1;
	}

	/**
	 * Whether the player waits on what it is doing to a target.
	 */
	public boolean isWaiting()
	{
		Player local = Players.getLocal();
		return local != null && local.getInteracting() != null;
	}

	/**
	 * Whether nothing can be typed: the player is not logged in.
	 */
	public boolean isSuspended()
	{
		return Game.getState() != GameState.LOGGED_IN;
	}

	public int getHitpoints()
	{
		return Skills.getBoostedLevel(Skill.HITPOINTS);
	}

	/**
	 * Whether the kind can be crafted now: it is on the pending list.
	 */
	public boolean hasEquipment(EquipKind kind)
	{
		return getPendingList().contains(kind);
	}

	private boolean isHeld(EquipKind kind)
	{
		return Equipment.contains(kind.getIds()) || Inventory.contains(kind.getIds());
	}

	/**
	 * The demi-boss still to hunt: the dragon until the orb or the perfected staff is held, then the
	 * dark beast for the bowstring when an offhand bow is wanted.
	 */
	public Boss getBoss()
	{
		if (!isHeld(EquipKind.TIER_3_STAFF) && FishType.CRYSTAL_ORB.getAmount() == 0)
		{
			return Boss.DRAGON;
		}
		if (config.makeT3Offhand() && !isHeld(EquipKind.TIER_3_BOW) && FishType.CRYSTAL_BOWSTRING.getAmount() == 0)
		{
			return Boss.DARK_BEAST;
		}
		return null;
	}

	public boolean isBossPresent()
	{
		Boss boss = getBoss();
		return boss != null && NPCs.getNearest(boss.getNpcFilter()) != null;
	}

	/**
	 * The kinds still to craft: the armour when wanted, the next staff (both staffs while neither
	 * is held), the perfected staff and bow once their demi-boss drop is held, and vials until there
	 * are enough for the potions.
	 */
	public List<EquipKind> getPendingList()
	{
		List<EquipKind> pending = new ArrayList<>();
		if (config.makeArmour())
		{
			Stream.of(EquipKind.TIER_1_HELM, EquipKind.TIER_1_BODY, EquipKind.TIER_1_LEGS)
				.filter(kind -> !isHeld(kind))
				.forEach(pending::add);
		}
		if (isHeld(EquipKind.TIER_1_STAFF))
		{
			pending.add(EquipKind.TIER_2_STAFF);
		}
		else if (!isHeld(EquipKind.TIER_2_STAFF) && !isHeld(EquipKind.TIER_3_STAFF))
		{
			pending.add(EquipKind.TIER_1_STAFF);
			pending.add(EquipKind.TIER_2_STAFF);
		}
		if (FishType.CRYSTAL_ORB.getAmount() > 0 && isHeld(EquipKind.TIER_2_STAFF))
		{
			pending.add(EquipKind.TIER_3_STAFF);
		}
		if (config.makeT3Offhand() && FishType.CRYSTAL_BOWSTRING.getAmount() > 0 && !isHeld(EquipKind.TIER_3_BOW))
		{
			pending.add(EquipKind.TIER_3_BOW);
		}
		int vials = Inventory.getCount(item -> EquipKind.VIAL.getItemIds().contains(item.getId())
			|| EquipKind.VIAL.getItemIds().contains(item.getId() - 1)
			|| NpcFilters.UNFINISHED_POTION_IDS.contains(item.getId())
			|| GameIds.POTION_IDS.contains(item.getId()));
		if (vials < POTIONS)
		{
			pending.add(EquipKind.VIAL);
		}
		return pending;
	}

	/**
	 * The potions a run makes while in the maze.
	 */
	public int getPotionTarget()
	{
		return isBusy() ? POTIONS : 0;
	}

	/**
	 * The amounts the run needs: shards for the pending kinds and the potions' dust, dust and a herb
	 * for each potion still to make, the fish goal, the orb until the perfected staff is held, and the
	 * bowstring until the perfected bow is held when one is wanted.
	 */
	public Map<FishType, Integer> getRequirements()
	{
		int potions = Math.max(0, POTIONS - Inventory.getCount(item -> GameIds.POTION_IDS.contains(item.getId())
			|| NpcFilters.UNFINISHED_POTION_IDS.contains(item.getId())));
		Map<FishType, Integer> requirements = new EnumMap<>(FishType.class);
		requirements.put(FishType.CRYSTAL_SHARD, getPendingList().stream().mapToInt(EquipKind::getShards).sum() + 10 * potions);
		requirements.put(FishType.CRYSTAL_DUST, 10 * potions);
		requirements.put(FishType.HERB, potions);
		requirements.put(FishType.FISH, config.fishGoal() - config.fishGoalDeviation());
		if (!isHeld(EquipKind.TIER_3_STAFF))
		{
			requirements.put(FishType.CRYSTAL_ORB, 1);
		}
		if (config.makeT3Offhand() && !isHeld(EquipKind.TIER_3_BOW))
		{
			requirements.put(FishType.CRYSTAL_BOWSTRING, 1);
		}
		return requirements;
	}

	/**
	 * How many of each required resource are still wanted; negative when more is held.
	 */
	public Map<FishType, Integer> getItemCounts()
	{
		Map<FishType, Integer> counts = new EnumMap<>(FishType.class);
		getRequirements().forEach((type, required) -> counts.put(type, required - type.getAmount()));
		return counts;
	}

	public boolean hasItemMatching(Predicate<FishType> predicate)
	{
		return Arrays.stream(FishType.values()).anyMatch(type -> predicate.test(type) && type.getAmount() > 0);
	}

	public List<Item> getItemsOf(FishType type)
	{
		return Inventory.getAll(item -> type.getItemIds().contains(item.getId()));
	}

	/**
	 * The drop of the demi-boss still to hunt.
	 */
	public boolean isPriorityItem(int id)
	{
		Boss boss = getBoss();
		return boss != null && boss.getItemRequirement().getItemIds().contains(id);
	}

	public boolean isWantedItem(int id)
	{
		return isPriorityItem(id) || getItemCounts().entrySet().stream()
			.anyMatch(entry -> entry.getValue() > 0 && entry.getKey().getItemIds().contains(id));
	}

	/**
	 * The number of resources still wanted.
	 */
	public int getResourceCount()
	{
		return getItemCounts().values().stream().filter(count -> count > 0).mapToInt(Integer::intValue).sum();
	}

	/**
	 * The fish still wanted to reach the fish goal.
	 */
	public int getCounter()
	{
		return Math.max(0, config.fishGoal() - FishType.FISH.getAmount());
	}

	/**
	 * The most fish the inventory can hold now.
	 */
	public int getInventoryLimit()
	{
		return Inventory.getFreeSlots() + FishType.FISH.getAmount();
	}

	/**
	 * The nearest resource node in a discovered room, which becomes the target object.
	 */
	public GameObject findHarvestObject()
	{
		Player local = Players.getLocal();
		if (navigator == null || local == null)
		{
			return null;
		}
		targetObject = (GameObject) TileObjects.getNearest(object -> {
			Room room = navigator.getRoomAt(object.getWorldLocation());
			return object instanceof GameObject && NpcFilters.harvestObjectIds.contains(object.getId()) && room != null && room.isDiscovered();
		});
		return targetObject;
	}

	/**
	 * The resource node last found, while the game still shows it.
	 */
	public GameObject getTargetObject()
	{
		List<TileObject> shown = TileObjects.getAll(object -> object == targetObject);
		return shown.isEmpty() ? null : targetObject;
	}

	/**
	 * Exploring waits while the inventory is full.
	 */
	public boolean isExploreSuspended()
	{
		return Inventory.isFull();
	}

	/**
	 * Exploring waits while the player fights.
	 */
	public boolean isExploreDeferred()
	{
		return isInCombat();
	}

	/**
	 * Home is where the orb becomes the perfected staff.
	 */
	public boolean shouldReturnHome()
	{
		return FishType.CRYSTAL_ORB.getAmount() > 0;
	}

	/**
	 * Whether the trip out is done and the player should head home: nothing more is wanted, or the
	 * inventory is full.
	 */
	public boolean isAtHome()
	{
		return getResourceCount() == 0 || Inventory.isFull();
	}

	/**
	 * Whether the lobby object offers its second action, which enters the corrupted maze.
	 */
	public boolean useAlternateAction()
	{
		TileObject lobby = TileObjects.getNearest(LOBBY_OBJECT);
		return lobby != null && lobby.getActions() != null && lobby.getActions().length > 1 && lobby.getActions()[1] != null;
	}

	/**
	 * Walks towards the next room of the way to the given room, and keeps the way and the
	 * destination for the overlay. False when there is no way.
	 */
	public boolean walkTo(Room room, WorldPoint from)
	{
		if (navigator == null || room == null)
		{
			return false;
		}
		path = navigator.findPath(from, room);
		destination = room;
		if (path.isEmpty())
		{
			return false;
		}
		Movement.walkTo(path.get(Math.min(1, path.size() - 1)).getCenter());
		return true;
	}
}
