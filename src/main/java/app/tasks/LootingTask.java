/*
 * Keeps a shared set of wanted ground items and picks them up during exploration. The spawn,
 * despawn and varbit event handlers fill and drain the set, and performAction runs after them.
 * performAction first drops stale entries, then keeps only items outside the navigator's current
 * room. It chooses one target by category and boss state, frees inventory space when needed, then
 * either walks to the target's room or interacts with the item. Because the class is a Guice
 * singleton, every caller shares one set.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@Singleton
@TaskDesc(name = "Looting items", priority = 6, register = true, blocking = true)
public class LootingTask extends GauntletTask {
    /**
     * Filled by onItemSpawned. Emptied by onItemDespawned, by onVarbitChanged and by the prune in
     * performAction.
     */
    private final Set<TileItem> pendingItems = new HashSet<>();

    private final TickTimers timers;

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        // Any varbit change while the context is not busy drops every queued item, so drops seen
        // in an earlier phase are not chased afterwards.
        if (!context.isBusy()) {
            pendingItems.clear();
        }
    }

    @Inject
    public LootingTask(final TaskContext context, final TickTimers timers) {
        super(context, new TaskCategory[]{TaskCategory.FIRST_ROTATION_EXPLORE, TaskCategory.DEMI_BOSS_EXPLORE, TaskCategory.EXTRA_FOOD_EXPLORE});
        this.timers = timers;
    }

    @Subscribe
    public void onItemSpawned(final ItemSpawned event) {
        // Spawns seen while the context is idle are ignored outright, not kept for later.
        if (!context.isBusy()) {
            return;
        }

        TileItem item = event.getItem();
        if (!context.isWantedItem(item.getId())) {
            return;
        }

        pendingItems.add(item);
    }

    /**
     * Returns the live set, not a copy, so changes made by callers affect what performAction sees.
     */
    public Set<TileItem> getPendingItems() {
        return pendingItems;
    }

    @Subscribe
    public void onItemDespawned(ItemDespawned event) {
        pendingItems.remove(event.getItem());
    }

    @Override
    public boolean performAction() {
        Player local = Players.getLocal();

        // While the player stands in the current room, the task yields unless the category is
        // EXTRA_FOOD_EXPLORE.
        if (context.getNavigator().getCurrentRoom().isSameRoom(local.getWorldLocation())
                && TaskCategory.EXTRA_FOOD_EXPLORE != context.getCategory()) {
            return false;
        }

        // Pruning is permanent. For example, an item 17 tiles away is removed and will not come
        // back even if the player later moves closer.
        pendingItems.removeIf(i -> !context.isWantedItem(i.getId()) || i.getTile() == null
                || i.getWorldLocation().distanceTo(local.getWorldLocation()) > 16);

        if (pendingItems.isEmpty()) {
            return false;
        }

        // Only items lying outside the current room remain candidates.
        var possibleItems = pendingItems.stream().filter(t -> !context.getNavigator().getCurrentRoom().isSameRoom(t.getWorldLocation())).collect(Collectors.toList());

        if (possibleItems.isEmpty()) {
            return false;
        }

        // Nothing is looted while TickTimers reports pending skill ticks.
        if (timers.hasSkillTicks()) {
            return false;
        }

        // Only a boss with no hitpoints left allows looting priority drops
        boolean canLoot = false;

        Boss boss = context.getBoss();
        if (boss != null && boss.getStats().getHitpoints() == 0) {
            canLoot = true;
        }

        TileItem item = null;
        // With a dead boss in DEMI_BOSS_EXPLORE, the first matching item in set iteration order
        // wins, not the nearest one. A matching item is either a priority item or a crystal shard
        // closer than 8 tiles.
        if (context.getCategory() == TaskCategory.DEMI_BOSS_EXPLORE && canLoot) {
            for (TileItem i : possibleItems) {
                if (context.isPriorityItem(i.getId())) {
                    item = i;
                    break;
                }

                if (FishType.CRYSTAL_SHARD.getItemIds().contains(i.getId())) {
                    if (i.distanceTo(local) < 8) {
                        item = i;
                        break;
                    }
                }
            }
        } else {
            // Otherwise the nearest candidate wins, and in DEMI_BOSS_EXPLORE it must also be
            // closer than 7 tiles. For example, with items at 3 and 9 tiles in that category, the
            // one at 9 is filtered out and the one at 3 is chosen.
            item = possibleItems.stream().filter(i -> context.getCategory() != TaskCategory.DEMI_BOSS_EXPLORE || i.distanceTo(local.getWorldLocation()) < 7).min(Comparator.comparingInt(i -> i.distanceTo(local.getWorldLocation()))).orElse(null);
        }

        if (item == null) {
            return false;
        }

        // Items other than fish or shards need a free slot. If the inventory is full, the first
        // fish is used with strings[0] and true is returned, so the loot is retried on a later
        // run. Fish are skipped when the inventory is full, while shards are taken regardless.
        if (!FishType.FISH.getItemIds().contains(item.getId()) && !FishType.CRYSTAL_SHARD.getItemIds().contains(item.getId())) {
            if (Inventory.isFull()) {
                Item invItem = Inventory.getFirst(FishType.FISH.getIds());
                if (invItem == null) {
                    return false;
                }

                invItem.interact(strings[0]);
                return true;
            }
        } else if (Inventory.isFull() && !FishType.CRYSTAL_SHARD.getItemIds().contains(item.getId())) {
            return false;
        }

        // When the player is not in the item's room, the walk result is returned instead of
        // picking the item up.
        Room room = context.getNavigator().getRoomAt(item.getWorldLocation());

        if (!room.isSameRoom(local.getWorldLocation())) {
            return context.walkTo(room, local.getWorldLocation());
        }

        item.interact(strings[1]);
        return true;
    }

    /**
     * Both tables are filled once by the static initializer.
     */
    private static String[] strings;

    private static int[] ints;

    private static void initInts() {
        ints = new int[7];
        ints[0] = 0x3 ^ 0;
        ints[1] = (0x2b ^ 0x3 ^ (0x7a ^ 0x53)) & (0xf8 ^ 0xda ^ (0xb2 ^ 0x85) ^ -(0xa1 ^ 0xa0));
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 8;
        ints[5] = 7;
        ints[6] = 16;
    }

    private static void initStrings() {
        strings = new String[ints[3]];
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
    }

    static {
        // initInts must run first, because initStrings sizes its array from ints[3] and xorDecode
        // reads ints[1].
        initInts();
        initStrings();
    }

    /**
     * Base64-decodes the text and XORs it with the repeating key.
     */
    private static String xorDecode(String m, String key) {
        // After Base64 and UTF-8 decoding, each char is XORed with key[j % key.length], where j
        // starts at ints[1] rather than zero.
        m = new String(Base64.getDecoder().decode(m.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        int j = ints[1];

        for (char c : m.toCharArray()) {
            sb.append((char) (c ^ k[j++ % k.length]));
        }

        return String.valueOf(sb);
    }

}
