/*
 * When the shared context is not busy, this task finds the nearest NPC that is interacting with
 * the local player and offers the action held in strings[1], then interacts with it using the
 * action held in strings[0]. Both action strings are decrypted from Base64 literals once, in the
 * static initializer. clinit must run before initStrings, because the array sizes, indexes, cipher
 * mode and key length all come from ints. run reports true after it has sent an interaction.
 */
package app.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(
        name = "Picking up pet",
        priority = 250,
        blocking = true
)
public class PickUpPetTask extends Task {

    private final TaskContext context;
    /**
     * Filled by initStrings: index 1 holds the action an NPC must offer, and index 0 holds the
     * action sent to it. A failed decryption leaves null in that slot.
     */
    private static String[] strings;
    /**
     * Constant table built by clinit. ints[1] is 1 and ints[2] is 2, and each serves both as an
     * array index and as a cipher argument.
     */
    private static int[] ints;

    @Override
    public boolean run() {
        // Skips all work while another task holds the shared context.
        if (isNonZero(this.context.isBusy() ? 1 : 0)) {
            return PickUpPetTask.ints[0] != 0;
        }
        // Nearest NPC that is interacting with the local player and offers the wanted action
        final NPC npc = NPCs.getNearest(candidate -> (isNonZero(Players.getLocal().equals(candidate.getInteracting()) ? 1 : 0) && isNonZero(candidate.hasAction(action -> PickUpPetTask.strings[PickUpPetTask.ints[1]].equals(action)) ? 1 : 0) ? PickUpPetTask.ints[1] : PickUpPetTask.ints[0]) != 0);
        // No NPC matched, so nothing is sent this run.
        if (isNull(npc)) {
            return PickUpPetTask.ints[0] != 0;
        }
        npc.interact(PickUpPetTask.strings[PickUpPetTask.ints[0]]);
        // ints[1] is 1, so this reports that an interaction was issued.
        return PickUpPetTask.ints[1] != 0;
    }

    private static void clinit() {
        PickUpPetTask.ints = new int[4];
        PickUpPetTask.ints[0] = (0x64 ^ 0x57 ^ (0x6d ^ 0x1a)) & (108 + 127 - 232 + 193 ^ 59 + 72 - 40 + 37 ^ -" ".length());
        PickUpPetTask.ints[1] = " ".length();
        PickUpPetTask.ints[2] = "  ".length();
        PickUpPetTask.ints[3] = 0x45 ^ 0x53 ^ (0x23 ^ 0x3d);
    }

    @Inject
    public PickUpPetTask(final TaskContext context) {
        this.context = context;
    }

    // Decodes Base64 text encrypted with DES under a key taken from the MD5 of the password
    private static String decryptDes(final String s, final String s2) {
        try {
            // The MD5 digest is cut to ints[3] bytes to form the DES key. The Blowfish variant
            // below keeps the whole digest.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), PickUpPetTask.ints[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // ints[2] is 2, which is Cipher.DECRYPT_MODE.
            instance.init(PickUpPetTask.ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // clinit has to run first, because initStrings reads ints for the array size and indexes.
        clinit();
        initStrings();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static void initStrings() {
        (PickUpPetTask.strings = new String[PickUpPetTask.ints[2]])[PickUpPetTask.ints[0]] = decryptDes("Fo5zOr2tgds=", "wUycQ");
        PickUpPetTask.strings[PickUpPetTask.ints[1]] = decryptBlowfish("0SmArpVTllE=", "AukuN");
    }

    // Decodes Base64 text encrypted with Blowfish under the MD5 of the password
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            // The whole 16-byte MD5 digest becomes the Blowfish key.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(PickUpPetTask.ints[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
}
