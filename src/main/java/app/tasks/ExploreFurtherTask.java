/*
 * Chooses the next room to explore and moves the player there, one step per performAction call, in
 * the demiboss and extra-food explore categories. It stops early while the player is interacting,
 * when there is no navigator, when exploring is suspended or deferred, or when the boss
 * requirement amount is zero outside extra-food exploring. Undiscovered, unblocked rooms with the
 * smallest distance from centre come first, and blocked ones are allowed only as a fallback. When
 * no undiscovered room remains, the player returns to the current room and the category then
 * switches to PREPARE_BOSS_FIGHT. A target much farther from the player than from the current
 * room's centre triggers a teleport crystal before walking.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Exploring further", priority = 1)
public class ExploreFurtherTask extends GauntletTask {
    private static String[] strings;
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    @Inject
    public ExploreFurtherTask(TaskContext context) {
        super(context, TaskCategory.DEMI_BOSS_EXPLORE, TaskCategory.EXTRA_FOOD_EXPLORE);
    }

    /**
     * One slot, ints[2]=1 long, holding the action used on the teleport crystal.
     */
    private static void initStrings() {
        strings = new String[ints[2]];
        strings[ints[1]] = decodeXorString("", "");
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    private static boolean isNotNull(final Object value) {
        return value != null;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key, reusing the
     * key in a cycle. Character i uses key[(ints[1]+i) % key length], so a 5-character text with a
     * 2-character key alternates between the two key characters.
     */
    private static String decodeXorString(String encryptedString, String xorKey) {
        String base64DecodedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder dencryptedString = new StringBuilder();
        char[] keyCharArray = xorKey.toCharArray();
        int keyIndex = ints[1];

        for (char currentChar : base64DecodedString.toCharArray()) {
            char decryptedChar = (char) (currentChar ^ keyCharArray[keyIndex % keyCharArray.length]);
            dencryptedString.append(decryptedChar);
            keyIndex++;
        }

        return String.valueOf(dencryptedString);

    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    /**
     * Returns ints[2] (1) when a > b, ints[1] when they are equal, and -1 otherwise. A NaN in
     * either argument fails both tests and gives -1.
     */
    private static int compareFloat(final float a, final float b) {
        return (a > b) ? ints[2] : ((a == b) ? ints[1] : (-ints[2]));
    }

    /**
     * String lengths give ints[0]=2 and ints[2]=1.
     */
    private static void initInts() {
        ints = new int[3];
        ints[0] = "  ".length();
        ints[1] = (0x4B ^ 0x16) & ~(0x21 ^ 0x7C);
        ints[2] = " ".length();
    }

    @Override
    public boolean performAction() {
        Player player = Players.getLocal();
        if (isNotNull(player.getInteracting())) {
            // 뭔가를 하고 있는 중임
            return ints[1] != 0;
        }

        Navigator navigator = context.getNavigator();
        if (isNull(navigator)) {
            return ints[1] != 0;
        }

        // The flag is 1 in EXTRA_FOOD_EXPLORE, so the requirement-amount exit below is skipped in
        // that category, whatever the boss needs.
        int canBeSameRoom = isSame(context.getCategory(), TaskCategory.EXTRA_FOOD_EXPLORE) ? ints[2] : ints[1];
        Boss boss = context.getBoss();
        if (isNotNull(boss) && isZero(boss.getItemRequirement().getAmount()) && isZero(canBeSameRoom)) {
            return ints[1] != 0;
        }

        if (isNonZero(context.isExploreSuspended() ? 1 : 0)) {
            return ints[1] != 0;
        }

        if (isNonZero(context.isExploreDeferred() ? 1 : 0)) {
            return ints[1] != 0;
        }
        Optional<Room> room = navigator
                .findRooms(room_ -> (isZero(room_.isDiscovered() ? 1 : 0) && isZero(room_.isBlocked() ? 1 : 0) ? ints[2] : ints[1]) != 0)
                .stream().min(Comparator.comparing(Room::getDistanceFromCenter));

        if (isNonZero(room.isEmpty() ? 1 : 0)) {
            // The fallback search drops the isBlocked test, so blocked undiscovered rooms become
            // candidates.
            room = navigator
                    .findRooms(room_ -> (isZero(room_.isDiscovered() ? 1 : 0) ? ints[2] : ints[1]) != 0)
                    .stream().min(Comparator.comparing(Room::getDistanceFromCenter));
            if (isNonZero(room.isEmpty() ? 1 : 0)) {
                CountedRoom currentRoom = context.getNavigator().getCurrentRoom();
                WorldPoint playerLocation = player.getWorldLocation();
                // Once no room is left, the player is brought back into the current room first,
                // and the category changes only after the player is inside it. Both branches
                // return true.
                if (isNonZero(currentRoom.isSameRoom(playerLocation) ? 1 : 0)) {
                    context.setCategory(TaskCategory.PREPARE_BOSS_FIGHT);
                } else {
                    context.walkTo(currentRoom, playerLocation);
                }

                return ints[2] != 0;
            }
        }

        Room nearestUnexplored = room.get();
        // The difference is the player's straight-line distance to the target minus the current
        // room centre's distance to it. For example, 60 − 20 = 40, which is above 32, so the
        // crystal is used.
        int distanceDiff = compareFloat(
                nearestUnexplored.getCenter().distanceToHypotenuse(player.getWorldLocation()) - nearestUnexplored.getCenter().distanceToHypotenuse(navigator.getCurrentRoom().getCenter()),
                32f);
        if (isPositive(distanceDiff)) {
            // Without a crystal in the inventory, the task falls through to walking.
            Item teleportCrystal = Inventory.getFirst(item -> NpcFilters.TELEPORT_CRYSTAL_IDS.contains(item.getId()));
            if (isNotNull(teleportCrystal)) {
                teleportCrystal.interact(strings[ints[1]]);
                return ints[2] != 0;
            }
        }

        // The result of walkTo becomes this step's result.
        return context.walkTo(nearestUnexplored, player.getWorldLocation());
    }

    private static boolean isSame(final Object first, final Object second) {
        return first == second;
    }
}
