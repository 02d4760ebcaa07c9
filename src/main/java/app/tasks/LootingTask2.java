package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
	name = "Looting",
	priority= 10,
	blocking = true
)
public class LootingTask2 extends GauntletTask {
	private static String[] stringConstants2;
	private static int[] intConstants5;

	@Inject
	public LootingTask2(TaskContext context) {
		super(context, new TaskCategory[] { TaskCategory.OUTSIDE });
	}

	@Override
	public boolean performAction() {
		Player local = Players.getLocal();
		if (local == null) {
			return false;
		}

		if (Prayers.anyActive()) {
			Prayers.disableAll();
		}

		Item item = Inventory.getFirst(x -> Arrays.stream(context.getConfig().dropping().split(LootingTask2.stringConstants2[intConstants5[3]])).anyMatch(y -> y.trim().equals(String.valueOf(x.getId()))));
		if (item != null)
		{
			item.interact(LootingTask2.stringConstants2[intConstants5[1]]);
			return true;
		}

		if (SpellBook.STANDARD == SpellBook.getCurrent() && SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast())
		{
			Item item1 = Inventory.getFirst(x -> Arrays.stream(context.getConfig().alching().split(LootingTask2.stringConstants2[intConstants5[10]])).anyMatch(y -> y.trim().equals(String.valueOf(x.getId()))));
			TileObject holder = TileObjects.getNearest(new int[] { LootingTask2.intConstants5[2] });
			if (item1 != null && holder != null)
			{
				if (holder.distanceTo(local) > LootingTask2.intConstants5[3])
				{
					Movement.setDestination(holder.menuPoint().getX(), holder.menuPoint().getY());
					if (context.getConfig().waitAfterAttempt())
					{
						sleep(Rand.nextInt(LootingTask2.intConstants5[4], LootingTask2.intConstants5[5]));
						return true;
					}
				}

				if (!Tabs.isOpen(Tab.MAGIC))
				{
					Tabs.open(Tab.MAGIC);
				}

				Magic.cast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
				item1.interact(LootingTask2.intConstants5[1], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), item1.getSlot(), WidgetInfo.INVENTORY.getId());

				if (context.getConfig().waitAfterAttempt())
				{
					sleep(Rand.nextInt(LootingTask2.intConstants5[6], LootingTask2.intConstants5[7]));
				}
				sleep(LootingTask2.intConstants5[0]);
				return true;
			}
		}

		if (Vars.getBit(LootingTask2.intConstants5[8]) == LootingTask2.intConstants5[0])
		{
			if (local.isMoving())
			{
				return true;
			}

			if (Inventory.getFreeSlots() < LootingTask2.intConstants5[4])
			{
				return true;
			}

			if (context.getConfig().hopUntilEmpty() && Players.getAll().size() > LootingTask2.intConstants5[0])
			{
				return false;
			}

			TileObject obj = TileObjects.getNearest(new int[] { LootingTask2.intConstants5[9] });
			if (obj != null)
			{
				obj.interact(LootingTask2.stringConstants2[LootingTask2.intConstants5[0]]);
				return true;
			}
		}

		return false;
	}
	private static String decodeXor(String str0, String str1) {
		str0 = new String(Base64.getDecoder().decode(str0.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder string = new StringBuilder();
		char[] chars = str1.toCharArray();
		int position = LootingTask2.intConstants5[1];
		for (char ch : str0.toCharArray()) {
			string.append((char)(ch ^ chars[position % chars.length]));
			position++;
		}
		return String.valueOf(string);
	}
	private static String decryptCipher(String str0, String str1) {
		try {
			SecretKeySpec skeyspec=new SecretKeySpec(MessageDigest.getInstance("").digest(str1.getBytes(StandardCharsets.UTF_8)),"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(LootingTask2.intConstants5[10], skeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str0.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	private static String decryptDes(String str0, String str1) {
		try {
			SecretKeySpec skeyspec=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(str1.getBytes(StandardCharsets.UTF_8)), LootingTask2.intConstants5[5]),"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(LootingTask2.intConstants5[10], skeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str0.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	private static void initIntConstants4() {
		LootingTask2.intConstants5 = new int[11];
		LootingTask2.intConstants5[0] = 0x152c ^ 0x152d;
		LootingTask2.intConstants5[1] = (0x2c ^ 0x38) & ~(0x71 ^ 0x45);
		LootingTask2.intConstants5[2] = 37340;
		LootingTask2.intConstants5[3] = 3;
		LootingTask2.intConstants5[4] = 4;
		LootingTask2.intConstants5[5] = 8;
		LootingTask2.intConstants5[6] = 5;
		LootingTask2.intConstants5[7] = 10;
		LootingTask2.intConstants5[8] = 9179;
		LootingTask2.intConstants5[9] = 37341;
		LootingTask2.intConstants5[10] = "  ".length();
	}
	private static void initStringConstants4() {
		LootingTask2.stringConstants2 = new String[LootingTask2.intConstants5[4]];
		LootingTask2.stringConstants2[LootingTask2.intConstants5[1]] = decryptDes("","");
		LootingTask2.stringConstants2[LootingTask2.intConstants5[0]] = decryptCipher("","");
		LootingTask2.stringConstants2[LootingTask2.intConstants5[10]] = decryptCipher("","");
		LootingTask2.stringConstants2[LootingTask2.intConstants5[3]] = decodeXor("","");
	}
	static {
		initIntConstants4();
		initStringConstants4();
	}
}
