package app.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

/**
 * Drops fish, at most six per run
 */
@TaskDesc(name = "Dropping some fish", blocking = true, priority = 10)
public class DropFishTask extends GauntletTask
{
    private static String[] strings;
    private static int[] numbers;
    
    static {
        initNumbers();
        initStrings();
    }
    
    private static void initNumbers() {
        (DropFishTask.numbers = new int[4])[0] = "  ".length();
        DropFishTask.numbers[1] = (0x90 ^ 0xbb ^ (0xc6 ^ 0xa8)) & (0x97 ^ 0x8d ^ (0xe4 ^ 0xbb) ^ -" ".length());
        DropFishTask.numbers[2] = " ".length();
        DropFishTask.numbers[3] = 0x63 ^ 0x65;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    // Decodes a Base64 string and XORs it with the repeated key
    private static String decodeXor(String value, final String s) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = DropFishTask.numbers[1];
        final char[] charArray2 = value.toCharArray();
        final int length = charArray2.length;
        int n2 = DropFishTask.numbers[1];
        while (isLess(n2, length)) {
            sb.append((char)(charArray2[n2] ^ charArray[n % charArray.length]));
            ++n;
            ++n2;
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    @Inject
    public DropFishTask(final TaskContext taskContext) {
        super(taskContext, new TaskCategory[] { TaskCategory.FIRST_ROTATION_CREATE, TaskCategory.CREATING_T3_STAFF });
    }
    
    @Override
    public boolean performAction() {
        final Player local = Players.getLocal();
        if (!isTrue(context.isBusy() ? 1 : 0) || isTrue(local.isMoving() ? 1 : 0)) {
            return DropFishTask.numbers[1] != 0;
        }
        if (isZero(context.getNavigator().getCurrentRoom().isSameRoom(local.getWorldLocation()) ? 1 : 0)) {
            context.walkTo(context.getNavigator().getCurrentRoom(), local.getWorldLocation());
            return DropFishTask.numbers[2] != 0;
        }
        final List<Item> fish = context.getItemsOf(FishType.FISH);
        if (isTrue(fish.isEmpty() ? 1 : 0)) {
            return DropFishTask.numbers[1] != 0;
        }
        final Navigator navigator = context.getNavigator();
        int dropped = DropFishTask.numbers[1];
        final Iterator<Item> iterator = fish.iterator();
        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            final Item next = iterator.next();
            ++dropped;
            if (isGreater(dropped, DropFishTask.numbers[3])) {
                return DropFishTask.numbers[2] != 0;
            }
            next.interact(DropFishTask.strings[DropFishTask.numbers[1]]);
            navigator.getCurrentRoom().addCount(DropFishTask.numbers[2]);
            if (-(0x9e ^ 0x9a) >= 0) {
                return ((0x50 ^ 0x11) & ~(0x1f ^ 0x5e)) != 0;
            }
        }
        return DropFishTask.numbers[1] != 0;
    }
    
    private static void initStrings() {
        (DropFishTask.strings = new String[DropFishTask.numbers[2]])[DropFishTask.numbers[1]] = decodeXor("", "");
    }
    
    private static boolean isTrue(final int n) {
        return n != 0;
    }
    
    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }
}
