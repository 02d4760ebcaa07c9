package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * Tasks for cooking fish
 */
@TaskDesc(name = "Cooking food", priority = 4, blocking = true)
@Singleton
public class CookFishTask extends GauntletTask
{
    private static String[] strings;
    private int lastFishCount;
    private static int[] numbers;
    
    private static boolean isTrue(final int n) {
        return n != 0;
    }
    
    static {
        initNumbers();
        initStrings();
    }
    
    private static void initNumbers() {
        (CookFishTask.numbers = new int[7])[0] = " ".length();
        CookFishTask.numbers[1] = (0x98 ^ 0xba) & ~(0x44 ^ 0x66);
        CookFishTask.numbers[2] = -" ".length() & Integer.MAX_VALUE;
        CookFishTask.numbers[3] = 0x8d ^ 0x99;
        CookFishTask.numbers[4] = "  ".length();
        CookFishTask.numbers[5] = "   ".length();
        CookFishTask.numbers[6] = 0x18 ^ 0x10;
    }
    
    private static void initStrings() {
        (CookFishTask.strings = new String[CookFishTask.numbers[5]])[CookFishTask.numbers[1]] = decryptDes("", "");
        CookFishTask.strings[CookFishTask.numbers[0]] = decodeXor("", "");
        CookFishTask.strings[CookFishTask.numbers[4]] = decryptDes("", "");
    }
    
    // Decrypts a Base64 DES string with a key derived from a digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), CookFishTask.numbers[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(CookFishTask.numbers[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception except) {
            except.printStackTrace();
            return null;
        }
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    @Inject
    public CookFishTask(final TaskContext taskContext) {
        super(taskContext, new TaskCategory[] { TaskCategory.PREPARE_BOSS_FIGHT });
        this.lastFishCount = CookFishTask.numbers[2];
    }
    
    @Override
    public boolean performAction() {
        final CountedRoom currentRoom = context.getNavigator().getCurrentRoom();
        final List<TileItem> droppedFish = TileItems.getAll(tileItem -> isTrue(currentRoom.isSameRoom(tileItem.getWorldLocation()) ? 1 : 0) && isTrue(FishType.FISH.getItemIds().contains(tileItem.getId()) ? 1 : 0));
        if (isPositive(droppedFish.size()) && isPositive(Inventory.getFreeSlots())) {
            droppedFish.get(CookFishTask.numbers[1]).interact(CookFishTask.strings[CookFishTask.numbers[1]]);
            currentRoom.setCount(TileItems.getAll(tileItem2 -> isTrue(currentRoom.isSameRoom(tileItem2.getWorldLocation()) ? 1 : 0) && isTrue(FishType.FISH.getItemIds().contains(tileItem2.getId()) ? 1 : 0)).size());
            return CookFishTask.numbers[0] != 0;
        }
        currentRoom.setCount(droppedFish.size());
        final int count = Inventory.getCount(true, FishType.FISH.getIds());
        if (isZero(count)) {
            this.lastFishCount = CookFishTask.numbers[2];
            return CookFishTask.numbers[1] != 0;
        }
        if (isLess(count, this.lastFishCount)) {
            this.lastFishCount = count;
            Time.sleepTick();
            return CookFishTask.numbers[0] != 0;
        }
        final TileObject range = TileObjects.getNearest(tileObject -> NpcFilters.cookingObjectIds.contains(tileObject.getId()));
        if (isNull(range)) {
            return CookFishTask.numbers[1] != 0;
        }
        if (isNull(Players.getLocal())) {
            return CookFishTask.numbers[1] != 0;
        }
        if (isLess(Skills.getBoostedLevel(Skill.HITPOINTS), Skills.getLevel(Skill.HITPOINTS) - CookFishTask.numbers[3])) {
            final Item food = Inventory.getFirst(item -> GameIds.FOOD_IDS.contains(item.getId()));
            if (isNotNull(food)) {
                food.interact(CookFishTask.strings[CookFishTask.numbers[0]]);
            }
        }
        range.interact(CookFishTask.strings[CookFishTask.numbers[4]]);
        return CookFishTask.numbers[0] != 0;
    }
    
    // Decodes a Base64 string and XORs it with the repeated key
    private static String decodeXor(String value, final String s) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = CookFishTask.numbers[1];
        final char[] charArray2 = value.toCharArray();
        final int length = charArray2.length;
        int n2 = CookFishTask.numbers[1];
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
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
}
