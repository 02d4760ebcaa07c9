/*
 * This task hops to another world once the room count reaches the configured kill threshold, or,
 * when hopUntilEmpty is set, while more than one player is listed. It skips work while the context
 * is busy, the plugin is paused, or a varbit does not read 1. A hop spans several runs: the first
 * opens the world hopper, a later one picks a random eligible world and stores the current world
 * id in lastWorldId, and the run after the world changes clears lastWorldId and resets the room
 * count. onChatMessage shares lastWorldId with run and clears it when a matching game message
 * arrives.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Hopping",
        blocking = true,
        priority = 100,
        register = true
)
public class WorldHopTask extends Task {

    private static String[] strings;
    private static int[] ints;

    private boolean hopQueued;
    private final GauntletConfig config;
    private final SquireGauntlet gauntlet;
    /**
     * Holds -1 (ints[0]) when no hop is pending. Otherwise it holds the id of the world being
     * left, which lets run notice that the hop finished.
     */
    private int lastWorldId = WorldHopTask.ints[0];
    private final TaskContext context;

    private static void clinit() {
        WorldHopTask.ints = new int[6];
        WorldHopTask.ints[0] = -" ".length();
        WorldHopTask.ints[1] = (0x76 ^ 6 ^ (0x2f ^ 0x3e)) & (121 + 5 - 65 + 102 ^ 44 + 123 - 29 + 56 ^ -" ".length());
        WorldHopTask.ints[2] = -(~0x6300 & 0x7f21) & (~0 & 0x3ffb);
        // ints[3] is 1 and ints[4] is 2. They serve as the true result, as the player-count limit,
        // as string indexes and as Cipher.DECRYPT_MODE.
        WorldHopTask.ints[3] = " ".length();
        WorldHopTask.ints[4] = "  ".length();
        WorldHopTask.ints[5] = 0x34 ^ 0x3c;
    }

    private static void initStrings() {
        (WorldHopTask.strings = new String[WorldHopTask.ints[4]])[WorldHopTask.ints[1]] = decrypt("s+6tGjKxh2Sp7gTNxmG15A==", "BYmIV");
        WorldHopTask.strings[WorldHopTask.ints[3]] = decrypt("1heKK4oroWo=", "dtNvd");
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isEqual(final int length, final int n) {
        return length == n;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    @Inject
    public WorldHopTask(final GauntletConfig config, final SquireGauntlet gauntlet, final TaskContext context) {
        this.config = config;
        this.gauntlet = gauntlet;
        this.context = context;
    }

    @Override
    public boolean run() {
        if (isNonZero(this.context.isBusy() ? 1 : 0)) {
            return WorldHopTask.ints[1] != 0;
        }
        if (isNonZero(this.gauntlet.isPaused() ? 1 : 0)) {
            return WorldHopTask.ints[1] != 0;
        }
        // The task proceeds only when the varbit at ints[2] reads exactly 1.
        final boolean bit = isNotEqual(Vars.getBit(WorldHopTask.ints[2]), WorldHopTask.ints[3]);
        final int n = WorldHopTask.ints[1];
        if (bit) {
            return n != 0;
        }
        // For example, with hopAfterKills 3 and a room count of 3, isLess is false, so the hop
        // branch runs. A hopAfterKills of 0 turns the kill trigger off.
        if ((isPositive(this.config.hopAfterKills()) && !isLess(this.gauntlet.getRoomCount(), this.config.hopAfterKills()))
                || (this.config.hopUntilEmpty() && isGreater(Players.getAll().size(), WorldHopTask.ints[3]))) {
            // When delayHopIfEmpty is set and at most one player is listed, the task waits instead
            // of hopping.
            if (this.config.delayHopIfEmpty() && isAtMost(Players.getAll().size(), WorldHopTask.ints[3])) {
                return WorldHopTask.ints[1] != 0;
            }
            // Opening the hopper takes a whole run. Returning true here lets the next run continue
            // once the hopper is open.
            if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
                Worlds.openHopper();
                return WorldHopTask.ints[3] != 0;
            }
            final World currentWorld = Worlds.getCurrentWorld();
            if (isNull(currentWorld)) {
                return WorldHopTask.ints[3] != 0;
            }
            // A hop was started earlier and the world has changed since
            if (isNotEqual(this.lastWorldId, WorldHopTask.ints[0]) && isNotEqual(this.lastWorldId, currentWorld.getId())) {
                this.lastWorldId = WorldHopTask.ints[0];
                this.gauntlet.setRoomCount(WorldHopTask.ints[1]);
                return WorldHopTask.ints[1] != 0;
            }
            final int total = Static.getClient().getTotalLevel();
            // A candidate must be a different, members world in the same location as the current
            // one, and must not be any of the listed special world types.
            final World random = Worlds.getRandom(world -> {
                if (isNotEqual(world.getId(), currentWorld.getId())) {
                    // Skill-total worlds are only allowed when the required total parsed from the activity is below ours
                    if (isNonZero(world.isMembers() ? 1 : 0) && isEqual(world.getLocation(), currentWorld.getLocation()) && isZero(world.isAllPkWorld() ? 1 : 0) && isZero(world.isPvpArena() ? 1 : 0) && isZero(world.isLeague() ? 1 : 0) && isZero(world.isTournament() ? 1 : 0) && isZero(world.isQuestSpeedRun() ? 1 : 0) && (isZero(world.isSkillTotal() ? 1 : 0) || isLess(Integer.parseInt(world.getActivity().substring(WorldHopTask.ints[1], world.getActivity().indexOf(WorldHopTask.strings[WorldHopTask.ints[3]]))), total))) {
                        return WorldHopTask.ints[3] != 0;
                    }
                }
                return WorldHopTask.ints[1] != 0;
            });
            Worlds.hopTo(random);
            // Recording the world left lets a later run see that the world id has changed.
            this.lastWorldId = currentWorld.getId();
            return WorldHopTask.ints[3] != 0;
        }
        return WorldHopTask.ints[1] != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    @Subscribe
    public void onChatMessage(final ChatMessage chatMessage) {
        // Only game, spam, console and engine messages are examined. All other chat types are
        // ignored.
        if (isDifferent(chatMessage.getType(), ChatMessageType.GAMEMESSAGE) && isDifferent(chatMessage.getType(), ChatMessageType.SPAM) && isDifferent(chatMessage.getType(), ChatMessageType.CONSOLE) && isDifferent(chatMessage.getType(), ChatMessageType.ENGINE)) {
            return;
        }
        // A message containing strings[0-index slot] resets lastWorldId to -1, so run no longer
        // waits for a world change and can start a fresh hop.
        if (isNonZero(chatMessage.getMessage().contains(WorldHopTask.strings[WorldHopTask.ints[1]]) ? 1 : 0)) {
            this.lastWorldId = WorldHopTask.ints[0];
        }
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    // Decodes Base64 text encrypted with DES under a key taken from the MD5 of the password
    private static String decrypt(final String s, final String s2) {
        try {
            // Only the first ints[5] bytes of the MD5 digest form the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), WorldHopTask.ints[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(WorldHopTask.ints[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // clinit must run before initStrings, because initStrings uses ints for the array size and
        // indexes.
        clinit();
        initStrings();
    }

    private static boolean isDifferent(final Object o, final Object o2) {
        return o != o2;
    }
}
