package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class GauntletTask extends Task {

    private static int[] numbers;
    private static String[] strings;

    static {
        initNumbers();
        initStrings();
    }

    private final Set<TaskCategory> flags;

    protected final TaskContext context;

    private int sleepTicks;
    private BooleanSupplier sleepCondition;
    private int savedSleepTicks;


    @Inject
    public GauntletTask(TaskContext context, TaskCategory... flags) {
        this.context = context;
        this.flags = new HashSet<>(Arrays.asList(flags));
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String decodeString(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        for (final char c : value.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isZero(int s) {
        return s == 0;
    }

    private static boolean isNonZero(int p) {
        return p != 0;
    }

    private static boolean isLess(int s, int s1) {
        return s < s1;
    }

    private static String decryptString(String encrypted,
                                        String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected List<Prayer> getActivePrayers() {

        final List<String> equipmentNames = Equipment.getAll().stream()
                .filter(Objects::nonNull)
                .map(Item::getComposition)
                .map(ItemComposition::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (isNonZero(equipmentNames.stream().anyMatch(s -> s.contains(strings[numbers[1]])) ? 1 : 0)) {
            return Prayers.getRangePrayers();
        } else if (isNonZero((equipmentNames).stream().anyMatch(s -> s.contains(strings[numbers[0]])) ? 1 : 0)) {
            return Prayers.getMagePrayers();
        } else {
            return Prayers.getMeleePrayer();
        }
    }

    public void sleepWhile(int ticks, BooleanSupplier sleepCondition) {
        this.sleepTicks = ticks;
        this.sleepCondition = sleepCondition;
        this.savedSleepTicks = ticks;
    }

    public boolean run() {
        if (isNotNull(context) && !isNull(context.getConfig())) {

            if (isNotNull(sleepCondition) && isNonZero((sleepCondition.getAsBoolean() ? 1 : 0))) {
                this.sleepTicks = savedSleepTicks;
            }

            if (isPositive(sleepTicks)) {
                --sleepTicks;
                return numbers[0] != 0;
            }
            this.savedSleepTicks = numbers[0];
            this.sleepCondition = null;

            if (isNonZero((context.getConfig().onlyHandlePrayers() ? 1 : 0)) && isZero((isPaused() ? 1 : 0))) {
                Static.getClient().setShowMouseCross(numbers[1] != 0);
                return numbers[0] != 0;
            }

            boolean isUsingGA = isNonZero((SquireGauntlet.isEnabled() ? 1 : 0));
            if (isUsingGA && isZero((flags.contains(TaskCategory.BOSS_FIGHT) ? 1 : 0))) {
                return numbers[0] != 0;
            }

            if (isNonZero((isFlagged() ? 1 : 0))) {
                return performAction();
            } else {
                return numbers[0] != 0;
            }
        }
        return numbers[0] != 0;
    }

    public Set<TaskCategory> getFlags() {
        return flags;
    }


    public boolean isFlagged() {
        return flags.contains(context.getCategory());
    }

    public boolean isPaused() {
        return numbers[0] != 0;
    }

    public abstract boolean performAction();

    private static void initStrings() {
        strings = new String[numbers[2]];
        strings[numbers[0]] = decodeString("", "");
        strings[numbers[1]] = decryptString("", "");
    }

    private static boolean isPositive(int s1) {
        return s1 > 0;
    }

    private static void initNumbers() {
        numbers = new int[3];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 2;
    }
}
