package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Harvesting resources",
        priority = 2,
        blocking = true
)
public class HarvestTask extends GauntletTask {
    private static final int[] ints;
    private static String[] strings;

    static {
        ints = new int[9];
        ints[0] = (0x1c ^ 0x2a ^ (0x98 ^ 0xaa));
        ints[1] = ((0xfd ^ 0xad ^ 79 + 121 - 106 + 33) & (50 + 130 - 175 + 147 ^ 107 + 105 - 123 + 94 ^ -" ".length()));
        ints[2] = " ".length();
        ints[3] = "  ".length();
        ints[4] = "   ".length();
        ints[5] = (0x28 ^ 0x3c);
        ints[6] = (0x53 ^ 0x56);
        ints[7] = (0x2c ^ 0x71 ^ (2 ^ 0x59));
        ints[8] = (0x69 ^ 0x19 ^ (0xf1 ^ 0x89));
        initStrings();
    }

    private final TickTimers timers;
    private final String[] actions;

    @Inject
    public HarvestTask(TaskContext ctx, TickTimers timers) {
        super(ctx, buildCategories());
        this.actions = new String[]{HarvestTask.strings[HarvestTask.ints[1]], HarvestTask.strings[HarvestTask.ints[2]], HarvestTask.strings[HarvestTask.ints[3]], HarvestTask.strings[HarvestTask.ints[4]]};
        this.timers = timers;
    }

    private static TaskCategory[] buildCategories() {
        TaskCategory[] taskCategories = new TaskCategory[HarvestTask.ints[0]];
        taskCategories[HarvestTask.ints[1]] = TaskCategory.FIRST_ROTATION_EXPLORE;
        taskCategories[HarvestTask.ints[2]] = TaskCategory.DEMI_BOSS_EXPLORE;
        taskCategories[HarvestTask.ints[3]] = TaskCategory.EXTRA_FOOD_EXPLORE;
        taskCategories[HarvestTask.ints[4]] = TaskCategory.PREPARE_BOSS_FIGHT;
        return taskCategories;
    }

    @Override
    public boolean performAction() {
        final Player player = Players.getLocal();
        boolean b;
        if (isNull(player)) {
            b = (HarvestTask.ints[1] != 0);
        } else if (isAtMost(this.context.getHitpoints(), HarvestTask.ints[5])) {
            b = (HarvestTask.ints[1] != 0);
        } else {
            final Item harvestable = this.findHarvestable();
            if (notNull(harvestable)) {
                harvestable.interact(HarvestTask.strings[HarvestTask.ints[0]]);
                b = (HarvestTask.ints[2] != 0);
            } else if (isNonZero(this.context.isAnimating() ? 1 : 0)) {
                b = (HarvestTask.ints[1] != 0);
            } else if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                b = (HarvestTask.ints[1] != 0);
            } else if (isNonZero(this.timers.hasPrayerTicks() ? 1 : 0)) {
                b = (HarvestTask.ints[2] != 0);
            } else {
                final GameObject harvestObject = this.context.findHarvestObject();
                if (notNull(harvestObject)) {
                    if (notNull(player.getInteracting())) {
                        this.timers.setPrayerTicks(Rand.nextInt(HarvestTask.ints[3], HarvestTask.ints[0]));
                        b = (HarvestTask.ints[2] != 0);
                    } else {
                        final Navigator navigator = this.context.getNavigator();
                        if (isNull(navigator)) {
                            b = (HarvestTask.ints[1] != 0);
                        } else {
                            final Room room = navigator.getRoomAt(harvestObject.getWorldLocation());
                            if (isNull(room)) {
                                b = (HarvestTask.ints[1] != 0);
                            } else if (isNonPositive(room.isSameRoom(player.getWorldLocation()) ? 1 : 0)) {
                                b = this.context.walkTo(room, player.getWorldLocation());
                            } else if (isNonZero(harvestObject.hasAction(this.actions) ? 1 : 0)) {
                                harvestObject.interact(this.actions);
                                this.timers.setPrayerTicks(Rand.nextInt(HarvestTask.ints[3], HarvestTask.ints[0]));
                                b = (HarvestTask.ints[2] != 0);
                            } else {
                                Log.info(HarvestTask.strings[HarvestTask.ints[6]], harvestObject.getName(), harvestObject.getActions());
                                b = (HarvestTask.ints[1] != 0);
                            }
                        }
                    }
                } else {
                    b = (HarvestTask.ints[1] != 0);
                }
            }
        }
        return b;
    }

    private Item findHarvestable() {
        return Inventory.getFirst(item -> {
            if (isNonZero(FishType.FISH.getItemIds().contains(item.getId()) ? 1 : 0)) {
                if (!isSame(this.context.getCategory(), TaskCategory.DEMI_BOSS_EXPLORE) || isPositive(Inventory.getFreeSlots())) {
                    return HarvestTask.ints[1] != 0;
                }
                final int intValue = this.context.getItemCounts().getOrDefault(FishType.FISH, HarvestTask.ints[1]);
                if (isSame(this.context.getCategory(), TaskCategory.DEMI_BOSS_EXPLORE) && isPositive(intValue)) {
                    return HarvestTask.ints[1] != 0;
                }
            }
            final Optional<FishType> any = Arrays.stream(FishType.values()).filter(fishType -> fishType.getItemIds().contains(item.getId())).findFirst();
            if (isNonZero(any.isEmpty() ? 1 : 0)) {
                return HarvestTask.ints[1] != 0;
            }
            final int intValue = this.context.getItemCounts().getOrDefault(any.get(), HarvestTask.ints[1]);
            return intValue < 0;
        });
    }

    // Fills the obfuscated string table
    private static void initStrings() {
        HarvestTask.strings = new String[HarvestTask.ints[7]];
        HarvestTask.strings[HarvestTask.ints[1]] = decryptXor("", "");
        HarvestTask.strings[HarvestTask.ints[2]] = decryptXor("", "");
        HarvestTask.strings[HarvestTask.ints[3]] = decryptXor("", "");
        HarvestTask.strings[HarvestTask.ints[4]] = decryptWithDigestKey("", "");
        HarvestTask.strings[HarvestTask.ints[0]] = decryptDes("", "");
        HarvestTask.strings[HarvestTask.ints[6]] = decryptXor("", "");
    }

    private static String decryptWithDigestKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(HarvestTask.ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), HarvestTask.ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(HarvestTask.ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = HarvestTask.ints[1];
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean notNull(final Object o) {
        return o != null;
    }

    private static boolean isSame(final Object o, final Object o1) {
        return o == o1;
    }

    private static boolean isAtMost(final int n, final int max) {
        return n <= max;
    }

    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }
}
