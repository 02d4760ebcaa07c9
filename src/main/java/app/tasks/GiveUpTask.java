/*
 * Abandons the current run. Inside the navigator's current room, it clicks the nearest give-up
 * object there and bumps the plugin's run counter. Outside that room, it uses a teleport crystal
 * from the inventory if there is one and otherwise sets a walk destination inside the room. Both
 * interaction texts are decoded once at class load.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Giving up", blocking = true, priority = 100)
public class GiveUpTask extends GauntletTask {
    private static String[] actions;
    private final SquireGauntlet plugin;

    static {
        actions = new String[2];
        actions[0] = decryptBlowfish("", "");
        actions[1] = decryptDes("", "");
    }

   @Inject
    public GiveUpTask(SquireGauntlet plugin, TaskContext ctx) {
        super(ctx, TaskCategory.GIVE_UP);
        this.plugin = plugin;

    }

    // Decodes Base64 text encrypted with DES under the first 8 bytes of the key's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean performAction() {
        Navigator navigator = context.getNavigator();
        Player local = Players.getLocal();
        if (navigator == null) return false;
        if (local == null) return false;
        if (local.isMoving()) return false;
        // Being inside the current room is what switches the task from travelling to exiting.
        if (navigator.getCurrentRoom().isSameRoom(local.getWorldLocation())) {
            TileObject exit = TileObjects.getNearest(x -> NpcFilters.giveUpObjectIds.contains(x.getId()));
            if (exit == null) return false;
            if (Players.getLocal().isMoving()) return true;
            exit.interact(actions[0]);
            // The count rises when the exit is clicked, with no later check that the run actually
            // ended, so a repeated click on a later call counts again.
            plugin.setRoomCount(plugin.getRoomCount() + 1);
            Log.info("Unlucky spawns or no T3 Magic weapon. Giving up, count: " + plugin.getRoomCount());
            return true;
        }
        // Any item whose id is in the crystal set qualifies, and the first one found in the
        // inventory is used.
        Item teleportCrystal = Inventory.getFirst(item -> NpcFilters.TELEPORT_CRYSTAL_IDS.contains(item.getId()));
        if (teleportCrystal != null) {
            teleportCrystal.interact(actions[1]);
        } else {
            // The walk goes to the tile 6 along x and 6 along y from the room's base, so a base of
            // (3000, 5000) gives (3006, 5006), converted to scene coordinates before the
            // destination is set.
            ScenePoint p = ScenePoint.fromWorld(navigator.getCurrentRoom().getBase()
                    .dx(6)
                    .dy(6));
            Movement.setDestination(p.getX(), p.getY());
        }
        return true;
    }

    // Decodes Base64 text encrypted with Blowfish under the key's digest.
    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
