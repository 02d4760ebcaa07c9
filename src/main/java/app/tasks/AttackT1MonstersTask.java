/*
 * Picks the nearest living monster from one of two tier groups and attacks it, throttled by shared
 * tick timers. performAction acts only while the context reports busy and the local player is not
 * interacting with anything. The tier group depends on whether the navigator still has a different
 * room to reach. The interaction text is decoded once when the class loads and reused on every
 * call.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attack T1 Monsters", priority = 2)
public class AttackT1MonstersTask extends GauntletTask {
    /**
     * Holds the decoded interaction text; the decode helper returns null on any failure, and that
     * null is what gets stored.
     */
    private static String[] actions;
    private final TickTimers timers;

    static {
        actions = new String[1];
        actions[0] = decryptBlowfish("", "");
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

    @Inject
    public AttackT1MonstersTask(TaskContext ctx, TickTimers timers) {
        super(ctx, TaskCategory.FIRST_ROTATION_EXPLORE);
        this.timers = timers;
    }

    @Override
    public boolean performAction() {
        var local = Players.getLocal();
        if (local == null) return false;
        if (local.getInteracting() != null) return false;
        if (!context.isBusy()) return false;
        Navigator navigator = context.getNavigator();
        Room targetRoom = navigator.getTargetRoom().orElse(null);
        boolean noRoomToExplore = targetRoom == null || targetRoom == navigator.getCurrentRoom();
        // Group 0 while a target room other than the current one remains, group 1 once there is
        // none or the player already stands in it.
        int groupIndex = noRoomToExplore ? 1 : 0;
        NPC monster = NPCs.getAll(NpcFilters.MONSTER_IDS_BY_TIER[groupIndex])
                .stream().filter(x -> {
                    if (x.isDead()) {
                        return false;
                    } else {
                        return true;
                    }
                })
                .min(Comparator.comparingInt(x -> x.distanceTo(local.getWorldLocation()))).orElse(null);
        if (monster == null) return false;
        // The method still returns true when this check skips the attack, so a waiting tick counts
        // as handled while a monster is present.
        if (!timers.hasSkillTicks() && !local.isMoving()) {
            monster.interact(actions[0]);
            timers.startTimers(5);
        }
        return true;
    }
}
