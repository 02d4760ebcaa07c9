package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
	name = "Starting a gauntlet",
	priority= 3,
	blocking = true
)
public class GauntletStartTask extends GauntletTask {
	private final GauntletConfig gauntletConfig;
	private int waitTicks = GauntletStartTask.intConstants6[1];
	private static int[] intConstants6;
	private static String[] stringConstants3;

	@Inject
	public GauntletStartTask(TaskContext context, GauntletConfig gauntletConfig) {
		super(context, createRegions());
		this.gauntletConfig = gauntletConfig;
	}

	private static TaskCategory[] createRegions() {
		TaskCategory[] ret = new TaskCategory[intConstants6[0]];

		ret[0] = TaskCategory.OUTSIDE;

		return ret;
	}

	@Override
	public boolean performAction() {
		Item item = Inventory.getFirst(x -> Arrays.stream(context.getConfig().alching().split(stringConstants3[intConstants6[6]])).anyMatch(y -> y.trim().equals(String.valueOf(x.getId()))));
		if (item != null && Magic.canCast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY))
		{
			return false;
		}
		if (gauntletConfig.waitAfterAttempt() && waitTicks > GauntletStartTask.intConstants6[1])
		{
			--waitTicks;
			return true;
		}

		if (Dialog.isViewingOptions() && Dialog.hasOption(stringConstants3[GauntletStartTask.intConstants6[1]]))
		{
			Dialog.chooseOption(stringConstants3[intConstants6[0]]);
			return true;
		}
		else if (Dialog.canContinue())
		{
			Dialog.continueSpace();
			return true;
		}

		// try to start a gauntlet
		TileObject prepare = TileObjects.getNearest(GauntletStartTask.intConstants6[2]);
		if (prepare != null)
		{
			int action = context.useAlternateAction() ? GauntletStartTask.intConstants6[0] : GauntletStartTask.intConstants6[1];
			prepare.interact(action);
			sleep(GauntletStartTask.intConstants6[3]);
			waitTicks = Rand.nextInt(GauntletStartTask.intConstants6[4], GauntletStartTask.intConstants6[5]);
			return true;
		}

		return false;
	}
	private static String decodeXor(String str0, String str1) {
		str0 = new String(Base64.getDecoder().decode(str0.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder string = new StringBuilder();
		char[] chars = str1.toCharArray();
		int position = GauntletStartTask.intConstants6[1];
		for (char ch : str0.toCharArray()) {
			string.append((char) (ch ^ chars[position % chars.length]));
			position++;
		}
		return String.valueOf(string);
	}
	private static String decryptDes(String str0, String str1) {
		try {
			SecretKeySpec skeyspec=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str1.getBytes(StandardCharsets.UTF_8)), GauntletStartTask.intConstants6[8]),"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(GauntletStartTask.intConstants6[6], skeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str0.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	private static void initIntConstants5() {
		GauntletStartTask.intConstants6 = new int[9];
		GauntletStartTask.intConstants6[0] = 0x1555 ^ 0x1554;
		GauntletStartTask.intConstants6[1] = (0x67 ^ 0x13) & ~(0xca ^ 0xb4);
		GauntletStartTask.intConstants6[2] = 37340;
		GauntletStartTask.intConstants6[3] = 10;
		GauntletStartTask.intConstants6[4] = 20;
		GauntletStartTask.intConstants6[5] = 100;
		GauntletStartTask.intConstants6[6] = "  ".length();
		GauntletStartTask.intConstants6[7] = "   ".length();
		GauntletStartTask.intConstants6[8] = 8;
	}

	static {
		initIntConstants5();
		initStringConstants5();
	}


	private static void initStringConstants5() {
		GauntletStartTask.stringConstants3 = new String[GauntletStartTask.intConstants6[7]];
		GauntletStartTask.stringConstants3[GauntletStartTask.intConstants6[1]] = decryptDes("","");
		GauntletStartTask.stringConstants3[GauntletStartTask.intConstants6[0]] = decodeXor("","");
		GauntletStartTask.stringConstants3[GauntletStartTask.intConstants6[6]] = decryptDes("","");
	}
}
