package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * Does nothing unless enterBossRoom is enabled. Returns true whenever it interacts, logs or sets a
 * walk destination.
 */
@TaskDesc(name = "Entering boss room", priority = 1)
public class EnterBossRoomTask extends GauntletTask
{
    private static String[] actions;

    static {
        actions = new String[3];
        actions[0] = desDecrypt("yvJl/woN3yha/lnaZ+MVXA==", "MMacL");
        actions[1] = blowfishDecrypt("rHwrrTpiWzk6yMeJFeB2+qUS8GYzYLSARDkHfH9uvE1IAVhryDs8exirjlt0QrG0aRoquTpDOmY=",
                "VdotP");
        actions[2] = desDecrypt("wlIJqcWnd04g2mAvJ1Y+Dg==", "ZSBAD");
    }

    @Override
    public boolean performAction() {
        if(!(this.context.getConfig().enterBossRoom())) {
            return false;
        }
        // At or below abortFishAmount of cooked fish, leave through the abort object instead of
        // heading to the portal.
        final int targetFishCount = Inventory.getCount(item -> GameIds.FOOD_IDS.contains(item.getId()));
        if(targetFishCount <= this.context.getConfig().abortFishAmount()) {
            final TileObject exit = TileObjects.getNearest(object -> GameIds.ABORT_OBJECT_IDS.contains(object.getId()));
            if(exit == null) {
                return false;
            }
            exit.interact(actions[0]);
            return true;
        }
        final TileObject portal = TileObjects.getNearest(object -> GameIds.BOSS_ROOM_OBJECT_IDS.contains(object.getId()));
        if(portal == null) {
            return false;
        }
        final Actor bossNpc = this.context.getPrayerTracker().getNpc();
        // The portal is only used within 5 tiles and while a boss is tracked. Otherwise the code
        // falls through to walking.
        if(bossNpc != null && portal.distanceTo(Players.getLocal()) <= 5) {
            // If the boss stands within 1 tile of the portal, only log and return true without
            // entering.
            if(bossNpc.getWorldArea().distanceTo(portal.getWorldLocation()) <= 1) {
                Log.info(actions[1]);
                return true;
            }
            portal.interact(actions[2]);
            return true;
        }
        // setDestination takes scene x/y, so the world location is converted first.
        final ScenePoint point = ScenePoint.fromWorld(portal.getWorldLocation());
        Movement.setDestination(point.getX(), point.getY());
        return true;
    }

    // Decodes an obfuscated string constant (DES variant)
    private static String desDecrypt(final String encoded, final String key) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to its first 8 bytes.
            // Blowfish below takes all 16.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            // With no mode given, the JCE provider uses its default transformation (ECB with PKCS5
            // padding).
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes an obfuscated string constant (Blowfish variant)
    private static String blowfishDecrypt(final String encoded, final String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public EnterBossRoomTask(final TaskContext ctx) {
        super(ctx, TaskCategory.AFK);
    }
}
