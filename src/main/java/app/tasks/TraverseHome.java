package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
	priority = 5,
	name = "Traversing home"
)
public class TraverseHome extends GauntletTask {
	 private static String[] strings;
	 private static int[] ints;
	 static {
	    initInts();
	    initStrings();
	 }
	 private static void initStrings() {
	    strings = new String[ints[0]];

	    strings[("".length())] = decryptCipher("", 
	"");

	    strings[(" ".length())] = decodeXor("", "");

	 }
    
	 private static boolean atLeast(int a, int b) {
	        return a >= b;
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
	    ints = new int[4];
	    ints[0] = "  ".length();
	    ints[1] = 0;
	    ints[2] = " ".length();
	    ints[3] = 30;
	 }
	 
	 private static boolean isNull(Object a) {
	        return a == null;
	     }

	 @Inject
	public TraverseHome(TaskContext taskContext) {
		super(taskContext, TaskCategory.DEMI_BOSS_EXPLORE, TaskCategory.EXTRA_FOOD_EXPLORE);
	}

	private boolean hasT3Setup() {
		return (context.getConfig().makeT3Offhand() && context.getConfig().goHomeT3()) != (ints[" ".length()] != 0);
	}

	@Override
	public boolean performAction() {
		final Player local = Players.getLocal();
		if (isNull(local)) return ints[1] != 0;
		if (isNotNull(context.getBoss()) && (FishType.CRYSTAL_ORB.getAmount() == ints[1])) return ints[1] != 0;
		final boolean shouldGoHome = !(!context.shouldReturnHome() && (!context.hasEquipment(EquipKind.TIER_3_STAFF) || !hasT3Setup()));
		Item teleportCrystal = Inventory.getFirst(i -> NpcFilters.TELEPORT_CRYSTAL_IDS.contains(i.getId()));
		if (!shouldGoHome && atLeast(context.getResourceCount(), ints["   ".length()]) && !Inventory.isFull()) return ints[1] != 0;
		if (isNull(teleportCrystal)) {
			Log.info(strings[0]);
			return context.walkTo(context.getNavigator().getCurrentRoom(), local.getWorldLocation());
		}
		teleportCrystal.interact(strings[" ".length()]);
		return ints[2] != 0;
	}

	 private static String decryptCipher(String base64, String password)
	 {
	    try {

	       SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
	       Cipher cipher = Cipher.getInstance("");
	       cipher.init(ints[0], key);
	       return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
	    return null;
	 }

	 

	 private static boolean isNotNull(Object a) {
	        return a != null;
	     }
}
