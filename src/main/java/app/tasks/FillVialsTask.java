package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling Vials", priority = 3, blocking = true)
public class FillVialsTask extends GauntletTask
{
    private static int[] numbers;
    private static String[] strings;
    private final TickTimers timers;
    
    static {
        initNumbers();
        initStrings();
    }
    
    private static void initNumbers() {
        (FillVialsTask.numbers = new int[4])[0] = "   ".length();
        FillVialsTask.numbers[1] = (0x34 ^ 0x12) & ~(0x1e ^ 0x38);
        FillVialsTask.numbers[2] = " ".length();
        FillVialsTask.numbers[3] = "  ".length();
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    // Decrypts a Base64 Blowfish string with a key derived from a digest of the second argument
    private static String decryptBlowfish(String value, final String s) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(FillVialsTask.numbers[3], key);
            value = new String(instance.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception except) {
            except.printStackTrace();
            return null;
        }
        return value;
    }
    
    @Inject
    public FillVialsTask(final TaskContext taskContext, final TickTimers timers) {
        super(taskContext, new TaskCategory[] { TaskCategory.FIRST_ROTATION_CREATE, TaskCategory.PREPARE_BOSS_FIGHT, TaskCategory.CREATING_T3_STAFF });
        this.timers = timers;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static void initStrings() {
        (FillVialsTask.strings = new String[FillVialsTask.numbers[2]])[FillVialsTask.numbers[1]] = decryptBlowfish("", "");
    }
    
    private static boolean isTrue(final int n) {
        return n != 0;
    }
    
    @Override
    public boolean performAction() {
        if (isTrue(this.timers.hasPrayerTicks() ? 1 : 0)) {
            return FillVialsTask.numbers[1] != 0;
        }
        if (isZero(context.getPendingList().isEmpty() ? 1 : 0)) {
            return FillVialsTask.numbers[1] != 0;
        }
        final Item vial = Inventory.getFirst(EquipKind.VIAL.getIds());
        final TileObject pump = TileObjects.getNearest(tileObject -> isTrue(NpcFilters.vialFillObjectIds.contains(tileObject.getId()) ? 1 : 0) && isTrue(tileObject.getName().equals(FillVialsTask.strings[FillVialsTask.numbers[1]]) ? 1 : 0));
        if (!isNotNull(pump) || isNull(vial)) {
            return FillVialsTask.numbers[1] != 0;
        }
        vial.useOn(pump);
        this.timers.setPrayerTicks(FillVialsTask.numbers[0]);
        return FillVialsTask.numbers[2] != 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
}
