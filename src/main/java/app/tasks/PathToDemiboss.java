package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
	priority = 1,
	name = "Pathing to Demiboss"
)
public class PathToDemiboss extends GauntletTask {

	@Inject
	public PathToDemiboss(TaskContext context) {
		super(context, TaskCategory.DEMI_BOSS_EXPLORE);
	}

 private static String[] strings;
 private static int[] ints;
 static {
    initInts();
    initStrings();
 }
 private static void initStrings() {
    strings = new String[ints[4]];

    strings[("".length())] = decryptCipher("", "");

    strings[(" ".length())] = decryptDes("", "");

    strings["  ".length()] = decodeXor("", "");

    strings["   ".length()] = decryptCipher("", "");

 }

 private static String decryptDes(String base64, String password)
 {
    try {

       SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
       Cipher cipher = Cipher.getInstance("DES");
       cipher.init(ints["  ".length()], key);
       return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
       e.printStackTrace();
    }
    return null;
 }


	@Override
	public boolean performAction() {
		final Player local = Players.getLocal();
		if (!isNotNull(local) || isNotNull(local.getInteracting())) return ints[1] != 0;
		if (!Movement.shouldWalk()) return ints[1] != 0;
		final Boss boss = context.getBoss();
		if (isNull(boss)) return ints[1] != 0;
		if (Inventory.getCount(ints[0] != 0, boss.getItemRequirement().getIds()) > 0) return ints[1] != 0;
		final Navigator nav = context.getNavigator();
		if (isNull(nav)) {
			Log.info(strings[0]);
			return ints[1] != 0;
		}
		final List<Room> bossRooms = nav.findRooms((room) -> (isSame(room.getDemiBoss(), boss) ? ints[0] : ints[1]) != 0);
		if (!bossRooms.isEmpty()) {
			final Room bossRoom = bossRooms.get(ints[1]);
			if (!bossRoom.isSameRoom(local.getWorldLocation())) {
				// Far from the boss room compared to its distance from home: go back home first
				if (bossRoom.getCenter().distanceTo(local) > 1.5 * bossRoom.getCenter().distanceTo(nav.getCurrentRoom().getCenter())) {
					Item teleportCrystal = Inventory.getFirst(i -> NpcFilters.TELEPORT_CRYSTAL_IDS.contains(i.getId()));
					if (isNotNull(teleportCrystal)) {
						teleportCrystal.interact(strings[1]);
					} else {
						context.walkTo(nav.getCurrentRoom(), local.getWorldLocation());
					}
				} else {
					context.walkTo(bossRoom, local.getWorldLocation());
				}
				return ints[0] != 0;
			}
			return ints[1] != 0;
		}
		final List<Room> undiscoveredBorderRooms = nav.findRooms((room) -> (((room.isDiscovered() == (ints[1] != 0)) && (room.isOnBorder() != (ints[1] != 0))) ? ints[0] : ints[1]) != 0);
		if (undiscoveredBorderRooms.isEmpty()) {
			Log.info(strings[2]);
			return ints[1] != 0;
		}
		undiscoveredBorderRooms.sort(Comparator.comparingInt(r -> r.getBase().distanceTo(local.getWorldLocation())));
		Room targetRoom = undiscoveredBorderRooms.get(ints[1]);
		Log.info(strings[3]);
		return context.walkTo(targetRoom, local.getWorldLocation());
	}

 private static String decryptCipher(String base64, String password)
 {
    try {

       SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
       Cipher cipher = Cipher.getInstance("");
       cipher.init(ints["  ".length()], key);
       return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
       e.printStackTrace();
    }
    return null;
 }



 private static boolean isSame(Object a, Object b) {
    return a == b;
 }


 private static boolean isNull(Object a) {
    return a == null;
 }


 private static boolean isNotNull(Object a) {
    return a != null;
 }

 private static String decodeXor(String data, String password)
 {
    data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder s = new StringBuilder();
    char[] keys = password.toCharArray();
    for (int i = ints[1], j = ints[1]; i < data.toCharArray().length; i++, j++) s.append((char)(data.toCharArray()[i] ^ keys[j % keys.length]));
    return String.valueOf(s);
 }

 private static void initInts() {
    ints = new int[6];
    ints[0] = " ".length();
    ints[1] = 0;
    ints[2] = "  ".length();
    ints[3] = "   ".length();
    ints[4] = "    ".length();
    ints[5] = 8;
 }
}
