package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping gear", priority = 5, blocking = true)
public class EquipGearTask extends GauntletTask {
    private static final String[] STRINGS = {
            decryptDes("", ""),
            decryptXor("", ""),
            decryptXor("", "")
    };

    @Inject
    public EquipGearTask(TaskContext ctx) {
        super(ctx, new TaskCategory[]{TaskCategory.FIRST_ROTATION_EXPLORE, TaskCategory.DEMI_BOSS_EXPLORE, TaskCategory.FIRST_ROTATION_CREATE, TaskCategory.PREPARE_BOSS_FIGHT});
    }

    @Override
    public boolean performAction() {
        Player local = Players.getLocal();
        if (local == null) return false;

        // gear pieces that are carried but not worn yet
        List<EquipKind> unwornKinds = Stream.of(new EquipKind[]{
                        EquipKind.TIER_1_BODY, EquipKind.TIER_1_HELM, EquipKind.TIER_1_LEGS, EquipKind.TIER_1_STAFF, EquipKind.TIER_2_STAFF}).
                filter(kind -> !Equipment.contains(kind.getIds())).
                filter(kind -> Inventory.contains(kind.getIds())).
                collect(Collectors.toList());
        if (unwornKinds.isEmpty()) return false;
        Iterator<EquipKind> iterator = unwornKinds.iterator();
        if (!iterator.hasNext()) return false;

        EquipKind kind = iterator.next();
        Item item = Inventory.getFirst(kind.getIds());
        if (item == null) return false;

        if (item.hasAction(STRINGS[0])) {
            item.interact(STRINGS[1]);
        } else item.interact(STRINGS[2]);
        return true;
    }

    // Decodes a Base64 string encrypted with DES under a hashed key.
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs it with the repeated key.
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
