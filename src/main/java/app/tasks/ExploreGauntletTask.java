/*
 * Walks the player toward a target room by clicking the passage in the player's current room that
 * lies nearest that room's center. Two texts are decoded once at class load: one is logged when
 * the navigator has no target, the other is the passage interaction. If no discovered room yet
 * holds the boss the context expects, the walk is diverted to an undiscovered border room next to
 * the player. In that case exploration continues before the target is chased.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Exploring the gauntlet", priority = 1)
public class ExploreGauntletTask extends GauntletTask {
    private static String[] texts;

    static {
        texts = new String[2];
        texts[0] = decodeXor("", "");
        texts[1] = decryptCipher("", "");
    }

    @Inject
    public ExploreGauntletTask(TaskContext ctx) {
        super(ctx, TaskCategory.FIRST_ROTATION_EXPLORE);
    }

    // Decodes Base64 text and XORs each character with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        for (char ch : chars) {
            // The key repeats: with a three-character key, the fifth character (index 4) is XORed
            // with keyChars[4 % 3], the second key character.
            builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    @Override
    public boolean performAction() {
        var local = Players.getLocal();
        Navigator navigator = context.getNavigator();
        if (local == null || navigator == null) return false;
        if (local.isMoving()) return false;
        if (local.getInteracting() != null) return false;
        var target = navigator.getTargetRoom();
        if (target.isEmpty()) {
            Log.info(texts[0]);
            return false;
        }
        // The room is looked up from the player's tile rather than taken from the navigator's
        // current room, and a tile outside every room ends the call with false.
        Room start = navigator.getRoomAt(local.getWorldLocation());
        if (start != null) {
            var borderRoom = navigator.getAdjacentRooms(start).stream().filter(room -> {
                if (room.isDiscovered()) return false;
                return room.isOnBorder();
            }).findFirst();
            var demiBoss = context.getBoss();
            Room targetRoom = target.get();
            if (navigator.findRooms(room -> {
                if (!room.isDiscovered()) return false;
                var roomBoss = room.getDemiBoss();
                return roomBoss == demiBoss;
            }).isEmpty() && borderRoom.isPresent()) targetRoom = borderRoom.get();
            WorldArea area = targetRoom.getArea();
            var byDistanceToPlayer = Comparator.comparingInt((TileObject passage) -> (int) passage.getWorldLocation().distanceToHypotenuse(local.getWorldLocation()));
            // Both distances are cast to int, so passages 3.2 and 3.7 tiles from the center tie at
            // 3 and the one closer to the player wins.
            var byDistanceToTarget = Comparator.comparingInt((TileObject passage) -> (int) area.getCenter().distanceToHypotenuse(passage.getWorldLocation()));
            TileObjects.getAll(NpcFilters.passageObjectIds).stream()
                    .filter(x -> start.isSameRoom(x.getWorldLocation()))
                    .min(byDistanceToTarget.thenComparing(byDistanceToPlayer))
                    .ifPresent(x -> x.interact(texts[1]));
            // True is returned once a start room is known, even if no passage in it matched and
            // nothing was clicked.
            return true;
        }
        return false;
    }

    // Decodes Base64 text decrypted with a cipher keyed by the key's digest.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
