package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking for Crystals", priority = 2, blocking = true)
public class CrystalAttackTask extends GauntletTask
{
    private final TickTimers timers;
    private int lastAttackTick = 0;

    @Inject
    public CrystalAttackTask(TaskContext ctx, TickTimers timers)
    {
        super(ctx, TaskCategory.FIRST_ROTATION_EXPLORE, TaskCategory.DEMI_BOSS_EXPLORE, TaskCategory.EXTRA_FOOD_EXPLORE);
        this.timers = timers;
    }

    @Override
    public boolean performAction()
    {
        Player local = Players.getLocal();
        if (isNull(local))
        {
            return false;
        }

        int currentTick = Static.getClient().getTickCount();

        if (context.isInCombat() && !context.isAnimating())
        {
            if (nonNull(context.getTargetObject()) && nonNull(local.getInteracting()))
            {
                return false;
            }

            if (isPositive(lastAttackTick) && isLess(currentTick - lastAttackTick, 5))
            {
                return false;
            }

            if (nonNull(local.getInteracting()) && notSame(context.getCategory(), TaskCategory.FIRST_ROTATION_EXPLORE))
            {
                lastAttackTick = currentTick;
                return true;
            }

            Map<FishType, Integer> itemCounts = context.getItemCounts();

            if (isFalse(itemCounts.containsKey(FishType.CRYSTAL_SHARD)))
            {
                return false;
            }

            int crystalCount = itemCounts.get(FishType.CRYSTAL_SHARD);
            if (isNegative(crystalCount))
            {
                return false;
            }

            int maxCrystals = FishType.CRYSTAL_SHARD.getAmount();
            Room localRoom = context.getNavigator().getRoomAt(local.getWorldLocation());
            boolean isDemiBoss = isSame(context.getCategory(), TaskCategory.DEMI_BOSS_EXPLORE);

            boolean collectFood = isDemiBoss || isSame(context.getCategory(), TaskCategory.EXTRA_FOOD_EXPLORE);
            NPC food = null;

            if (isDemiBoss)
            {
                boolean hasOtherResources = context.getItemCounts()
                        .entrySet()
                        .stream()
                        .anyMatch(itemCount -> isPositive(itemCount.getValue()) && notSame(itemCount.getKey(), FishType.CRYSTAL_SHARD));
                if (hasOtherResources)
                {
                    if (!isGreaterOrEqual(crystalCount, 80))
                    {
                        return false;
                    }

                    NPC potentialFood = NPCs.getNearest(Predicates.ids(NpcFilters.MONSTER_IDS_BY_TIER[1]));
                    if (!nonNull(potentialFood) || isGreater(potentialFood.distanceTo(local), 18))
                    {
                        return false;
                    }

                    if (isFalse(Players.getLocal().isMoving()))
                    {
                        return false;
                    }

                    food = potentialFood;
                }
            }

            else
            {
                if (isFalse(context.isBossPresent()))
                {
                    if (isGreater(maxCrystals, 40))
                    {
                        return false;
                    }
                }
            }

            if (isNull(food) && isSame(context.getCategory(), TaskCategory.FIRST_ROTATION_EXPLORE))
            {
                food = NPCs.getNearest(npc -> isFalse(npc.isDead())
                        && isTrue(Predicates.ids(NpcFilters.MONSTER_IDS_BY_TIER[0]).test(npc))
                        && (!nonNull(localRoom) || isTrue(localRoom.isSameRoom(npc.getWorldLocation()))));
            }

            if (isNull(food) && isTrue(collectFood))
            {
                food = NPCs.getNearest(npc -> isFalse(npc.isDead())
                        && (!isFalse(Predicates.ids(NpcFilters.MONSTER_IDS_BY_TIER[1]).test(npc))
                        || isTrue(Predicates.ids(NpcFilters.MONSTER_IDS_BY_TIER[0]).test(npc))));

                if (isNull(food) && isTrue(Equipment.contains(EquipKind.TIER_3_STAFF.getIds())))
                {
                    food = NPCs.getNearest(npc -> isFalse(npc.isDead())
                            && isTrue(Arrays.stream(Boss.values()).anyMatch(boss -> boss.matches(npc))));
                }
            }

            if (isNull(food))
            {
                return false;
            }

            WorldPoint localWp = local.getWorldLocation();
            int distance = food.distanceTo(localWp);
            if (isGreater(distance, 10))
            {
                Navigator navigator = context.getNavigator();

                // Undiscovered rooms next to the current one
                List<Room> undiscovered = navigator.findRooms(room -> isFalse(room.isDiscovered())
                        && isTrue(room.isNeighbor(navigator.getRoomAt(localWp))));

                Room closest = undiscovered.stream()
                        .min(Comparator.comparingInt(c -> (int) c.getCenter().distanceToHypotenuse(localWp)))
                        .orElse(null);

                if (nonNull(closest) && isLess(closest.getCenter().distanceTo(localWp), distance))
                {
                    return context.walkTo(closest, localWp);
                }

                int distanceToDefault = distance - food.distanceTo(navigator.getCurrentRoom().getCenter());
                if (isGreater(distanceToDefault, 18))
                {
                    Item potion = Inventory.getFirst(item -> GameIds.POTION_IDS.contains(item.getId()));

                    if (nonNull(potion))
                    {
                        potion.interact(strings[0]);
                        return true;
                    }
                }

                WorldPoint npc = food.getWorldLocation();

                return context.walkTo(navigator.getAdjacentRooms(navigator.getRoomAt(localWp)).stream()
                        .min(Comparator.comparingInt(c -> (int) c.getCenter().distanceToHypotenuse(npc)))
                        .orElse(navigator.getCurrentRoom()), localWp);
            }

            else
            {
                if (isFalse(timers.hasPrayerTicks()))
                {
                    food.interact(strings[1]);
                }

                return true;
            }
        }

        return false;
    }

    private static String[] strings;

    static
    {
        strings = new String[2];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
    }

    private static String decryptDes(String message, String key)
    {
        try
        {
            byte[] hashKey = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec deskKey = new SecretKeySpec(Arrays.copyOf(hashKey, 8), "DES");
            Cipher des = Cipher.getInstance("DES");
            des.init(Cipher.DECRYPT_MODE, deskKey);

            return new String(des.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String message, String key)
    {
        message = new String(Base64.getDecoder().decode((message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int index = 0;
        for (char c : message.toCharArray())
        {
            stringBuilder.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean nonNull(Object object)
    {
        return object != null;
    }

    private static boolean isNegative(int val)
    {
        return val < 0;
    }

    private static boolean isFalse(boolean val)
    {
        return !val;
    }

    private static boolean notSame(Object o, Object o1)
    {
        return o != o1;
    }

    private static boolean isPositive(int a)
    {
        return a > 0;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isTrue(boolean val)
    {
        return val;
    }

    private static boolean isLess(int a, int b)
    {
        return a < b;
    }

    private static boolean isGreater(int a, int b)
    {
        return a > b;
    }

    private static boolean isSame(Object o, Object o1)
    {
        return o == o1;
    }

    private static boolean isGreaterOrEqual(int a, int b)
    {
        return a >= b;
    }
}
