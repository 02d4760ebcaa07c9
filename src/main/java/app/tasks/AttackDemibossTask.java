/*
 * Moves the player toward the current demiboss and fights it, doing one step on each performAction
 * call. It returns early when there is no local player, no boss in the context, or the boss's
 * required items are already in the inventory. Otherwise it finds the boss NPC and, when it is far
 * away, walks to the boss's room or to a discovered room nearer to it. When the player is idle it
 * attacks, and once engaged it moves to a reachable tile that has line of sight. The injected
 * TickTimers gate re-attacking through hasPrayerTicks and are set through startTimers and
 * setPrayerTicks. Log texts and the attack action come from the strings table filled at class
 * load, so initInts must run before initStrings.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking Demiboss", priority = 3, blocking = true)
public class AttackDemibossTask extends GauntletTask {
    /**
     * Filled once by initStrings; performAction reads slots ints[0], ints[1], ints[3], ints[4] and
     * ints[5].
     */
    private static String[] strings;
    private final TickTimers timers;
    /**
     * Constant table used as array sizes, indices, cipher mode, thresholds and boolean flags
     * throughout the class.
     */
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    @Inject
    public AttackDemibossTask(TickTimers timers, TaskContext context) {
        super(context, TaskCategory.DEMI_BOSS_EXPLORE);
        this.timers = timers;
    }

    /**
     * Hashes the key, keeps the first ints[7] bytes of the digest as a DES key, and decrypts the
     * Base64-decoded input in mode ints[3], which is 2 (Cipher.DECRYPT_MODE). The plaintext is
     * read as UTF-8. Any exception is printed and turns into null, so a strings slot can end up
     * holding null.
     */
    private static String decryptDesWithDigest(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hashedKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKey = Arrays.copyOf(hashedKey, ints[7]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], secretKeySpec);
            byte[] base64Decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(base64Decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The array length is ints[6], and five slots are filled by alternating between the two
     * decrypt helpers.
     */
    private static void initStrings() {
        strings = new String[ints[6]];
        strings[ints[1]] = decryptDesWithDigest("", "");
        strings[ints[0]] = decryptWithHashedKey("", "");
        strings[ints[3]] = decryptDesWithDigest("", "");
        strings[ints[4]] = decryptWithHashedKey("", "");
        strings[ints[5]] = decryptDesWithDigest("", "");
    }

    /**
     * Unlike decryptDesWithDigest, the whole digest becomes the key, with no truncation. The
     * algorithm name comes from the literal passed in rather than a fixed "DES".
     */
    private static String decryptWithHashedKey(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] desKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], secretKeySpec);

            byte[] base64Decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(base64Decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These one-line predicates wrap single comparisons; performAction turns booleans into 0 or 1
     * before passing them to isZero and isNonZero.
     */
    private static boolean greaterThan(final int a, final int b) {
        return a > b;
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean lessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean isSame(final Object first, final Object second) {
        return first == second;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static boolean isNotNull(final Object value) {
        return value != null;
    }

    /**
     * String lengths give ints[0]=1, ints[3]=2 and ints[4]=3. initStrings depends on these values
     * for its array size and indices, so this must run first.
     */
    private static void initInts() {
        ints = new int[8];
        ints[0] = " ".length();
        ints[1] = (0x6C ^ 0x2B) & ~(0xC ^ 0x4B);
        ints[2] = 0x29 ^ 0x25;
        ints[3] = "  ".length();
        ints[4] = "   ".length();
        ints[5] = 0x52 ^ 0x56;
        ints[6] = 0x76 ^ 0xE ^ (0xE7 ^ 0x9A);
        ints[7] = 0xDD ^ 0x91 ^ (0x7C ^ 0x38);
    }

    @Override
    public boolean performAction() {
        Player player = Players.getLocal();
        if (isNull(player)) {
            // Early exits return the ints[1] flag, while every path that acted or is waiting
            // returns true (ints[0] is 1).
            return ints[1] != 0;
        }

        Boss boss = context.getBoss();
        if (isNull(boss)) {
            return ints[1] != 0;
        }

        // The first argument is true. A positive count of the boss's item ids means the
        // requirement is already met, so this task does nothing.
        int quantity = Inventory.getCount(ints[0] != 0, boss.getItemRequirement().getIds());
        if (isPositive(quantity)) {
            return ints[1] != 0;
        }

        // The boss's own filter is tried first.
        NPC bossNPC = NPCs.getNearest(boss.getNpcFilter());
        if (isNull(bossNPC)) {
            bossNPC = NPCs.getNearest(
                    npc -> (isZero(Boss.DRAGON.matches(npc) ? 1 : 0) && isZero(Boss.DARK_BEAST.matches(npc) ? 1 : 0) ? ints[1] : ints[0]) != 0);
            if (isNull(bossNPC)) {
                return ints[1] != 0;
            }
        }

        // A dead boss returns true without acting, which keeps this blocking task in control until
        // the NPC changes.
        if (isNonZero(bossNPC.isDead() ? 1 : 0)) {
            return ints[0] != 0;
        }

        int distance = bossNPC.distanceTo(player);
        // Beyond ints[2] tiles, the task walks instead of fighting.
        if (greaterThan(distance, ints[2])) {
            Navigator navigator = context.getNavigator();
            if (isNull(navigator.getRoomAt(bossNPC.getWorldLocation()))) {
                // player에 대해서 bossNPC와 더 가까워야한다.
                final NPC finalBossNPC = bossNPC;
                // Keeps discovered rooms whose centre is closer to the boss than the player is,
                // then picks the one whose centre is nearest the player. For example, with the
                // boss 20 tiles away, room A (5 from the boss, 12 from the player) and room B (15
                // from the boss, 4 from the player) both pass, and B is chosen.
                Room closestRoom = navigator
                        .findRooms(room -> (isNonZero(room.isDiscovered() ? 1 : 0) && lessThan(room.getCenter().distanceTo(finalBossNPC.getWorldLocation()),
                                finalBossNPC.getWorldLocation().distanceTo(player)) ? ints[0] : ints[1]) != 0)
                        .stream().min(Comparator.comparingInt(room -> room.getCenter().distanceTo(player))).orElse(null);

                if (isNull(closestRoom)) {
                    return ints[1] != 0;
                }

                Log.info(strings[ints[1]], bossNPC.distanceTo(player));
                // The walk starts from the location fetched again at this point, not from the
                // earlier player snapshot.
                context.walkTo(closestRoom, Players.getLocal().getWorldLocation());
            } else {
                Log.info(strings[ints[0]], bossNPC.distanceTo(player));
                context.walkTo(navigator.getRoomAt(bossNPC.getWorldLocation()), Players.getLocal().getWorldLocation());
            }

            return ints[0] != 0;
        }

        Actor playerTargeting = player.getInteracting();
        // The task attacks only when the player targets nothing and no prayer ticks are pending.
        // startTimers then holds off the next attempt.
        if (isNull(playerTargeting) && isZero(timers.hasPrayerTicks() ? 1 : 0)) {
            Log.info(strings[ints[3]]);
            bossNPC.interact(strings[ints[4]]);
            timers.startTimers(ints[5]);
            return ints[0] != 0;
        }

        // This is an identity check, so it only holds while the player is engaged with this exact
        // NPC object.
        if (isSame(playerTargeting, bossNPC)) {
            Room room = context.getNavigator().getRoomAt(playerTargeting.getWorldLocation());
            if (isNull(room)) {
                return ints[0] != 0;
            }
            WorldPoint maxDistancePoint = null;
            // MIN_VALUE lets the first qualifying tile win the first comparison.
            int maxDistance = Integer.MIN_VALUE;
            for (WorldPoint cur : room.getArea().toWorldPointList()) {
                int curDistance = cur.distanceTo(context.getNavigator().getCurrentRoom().getCenter());
                // The chosen tile is the one farthest from the current room's centre that is not
                // an obstacle and still sees the boss's area.
                if (greaterThan(curDistance, maxDistance)
                        && isZero(Reachable.isObstacle(cur) ? 1 : 0)
                        && isNonZero(cur.toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), playerTargeting.getWorldArea()) ? 1 : 0)) {
                    maxDistance = curDistance;
                    maxDistancePoint = cur;
                }
            }

            // The player moves only when the chosen tile is more than 3 tiles away, and the prayer
            // ticks are then set to a random value starting at 2 with ints[5] as the upper bound.
            if (isNotNull(maxDistancePoint) && greaterThan(player.getWorldLocation().distanceTo(maxDistancePoint), ints[4])) {
                Log.info(strings[ints[5]]);
                ScenePoint walkPoint = ScenePoint.fromWorld(maxDistancePoint);
                Movement.setDestination(walkPoint.getX(), walkPoint.getY());
                timers.setPrayerTicks(Rand.nextInt(ints[3], ints[5]));
            }
        }

        return ints[0] != 0;
    }
}
