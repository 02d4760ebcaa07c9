/*
 * Runs only in EXTRA_FOOD_EXPLORE. Outside combat, it moves the player only when a crystal shard
 * or fish is carried and isAtHome holds; in combat it acts whenever called. It uses a teleport
 * crystal from the inventory if one exists, otherwise it walks toward the navigator's current
 * room. The action string comes from a table that the static initializer builds.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Walking home", priority = 1)
public class WalkHomeTask extends GauntletTask {
    private static String[] strings;

    private static int[] ints;

    @Inject
    public WalkHomeTask(TaskContext context) {
        super(context, new TaskCategory[]{TaskCategory.EXTRA_FOOD_EXPLORE});
    }

    @Override
    public boolean performAction() {
        Player local = Players.getLocal();

        if (local == null) {
            return false;
        }

        // In combat, both inventory and location checks are skipped.
        if (!context.isInCombat()) {
            if (!context.hasItemMatching(i -> i == FishType.CRYSTAL_SHARD || i == FishType.FISH)) {
                return false;
            }

            if (!context.isAtHome()) {
                return false;
            }
        }

        // The teleport is used first, and walking is the fallback.
        Item item = Inventory.getFirst(i -> NpcFilters.TELEPORT_CRYSTAL_IDS.contains(i.getId()));
        if (item != null) {
            item.interact(strings[0]);
            return true;
        }

        // Returns walkTo's own result, so false here means the walk itself did not proceed.
        return context.walkTo(context.getNavigator().getCurrentRoom(), local.getWorldLocation());
    }

    private static void initInts() {
        ints = new int[4];
        ints[0] = 0xb ^ 0xa;
        ints[1] = (0x11 ^ 0x39) & ~(0x53 ^ 0x2b);
        ints[2] = 8;
        ints[3] = 2;
    }

    private static void initStrings() {
        // Array length comes from ints[0], so initInts must run before this.
        strings = new String[ints[0]];
        strings[0] = decryptDes("", "");
    }

    static {
        initInts();
        initStrings();
    }

    private static String decryptDes(String m, String key) {
        try {
            // The DES key is the first ints[2] bytes of the digest of key. On any exception the
            // stack trace is printed and null is returned, which leaves strings[0] null.
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[2]), "DES");
            Cipher des = Cipher.getInstance("DES");
            des.init(Cipher.DECRYPT_MODE, desKey);

            return new String(des.doFinal(Base64.getDecoder().decode(m.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception tr) {
            tr.printStackTrace();
        }

        return null;
    }

}
