/*
 * Tracks one NPC's protection-prayer cycle for the caller. It keeps a tick count and an index that
 * advance moves forward, and a prayer that starts at missiles and that togglePrayer flips between
 * missiles and magic. getHeadIcon reads the NPC's overhead icon from its composition and caches
 * it, so reads still return the last icon once the NPC or its icons are gone. getVarbitState turns
 * a game varbit into a small state number. The static initializer fills the constant table first,
 * because the strings and varbit fields index into it.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.game.Vars;

public class PrayerTracker
{
	@Getter
	private final NPC npc;
	@Getter
	private int tickCount;
	@Setter
	@Getter
	private Prayer prayer;
	/**
	 * Last icon read from the NPC; it stays null until getHeadIcon first finds icons.
	 */
	private HeadIcon headIcon;
	@Getter
	private int index;
	private static final int varbitId;
	private static final int bitDivisor;
	private static String[] textReplacements;
	private static int[] constants;

	public PrayerTracker(NPC npc)
	{
		this.npc = npc;
		this.prayer = Prayer.PROTECT_FROM_MISSILES;
	}

	public String getHeadIconName()
	{
		String raw = getHeadIcon().toString();
		return raw.charAt(constants[0]) + raw.substring(constants[1])
			.replaceAll(textReplacements[constants[0]], textReplacements[constants[1]]).trim().toLowerCase();
	}

	public int getVarbitState()
	{
		int bit = Vars.getBit(varbitId);
		int value = bit / bitDivisor;
		int output;
		// Bits that are positive and below constants[4] give bit / bitDivisor plus one. Zero,
		// negative or larger bits all give constants[5], which is three.
		if (!(isPositive(bit) && !isAtLeast(bit, constants[4])))
		{
			output = constants[5];
		}
		else
		{
			output = value + constants[1];
		}
		return output;
	}

	public HeadIcon getHeadIcon()
	{
		if (!(isNotNull(npc) && isNotNull(npc.getComposition())))
		{
			return headIcon;
		}
		short[] icons = ((RSNPCComposition) npc.getComposition()).getRsOverheadIcons();
		if (isNull(icons))
		{
			return headIcon;
		}
		// Only the constants[0] entry of the icon array is read, and it is used as an ordinal into
		// HeadIcon.values().
		headIcon = HeadIcon.values()[icons[constants[0]]];
		return headIcon;
	}

	public void advance(int index)
	{
		// constants[1] is one, so each call counts one tick, while index is replaced by the
		// caller's value rather than accumulated.
		this.tickCount += constants[1];
		this.index = index;
	}

	public void togglePrayer()
	{
		Prayer newPrayer;
		if (isSame(prayer, Prayer.PROTECT_FROM_MISSILES))
		{
			newPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		else
		{
			newPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
		prayer = newPrayer;
	}

	static
	{
		// Order matters: initStrings sizes its array from constants[6], and varbitId and
		// bitDivisor copy table entries, so initConstants must run before both.
		initConstants();
		initStrings();
		varbitId = constants[2];
		bitDivisor = constants[3];
	}

	private static boolean isPositive(int number)
	{
		return number > 0;
	}

	private static boolean isAtLeast(int a, int b)
	{
		return a >= b;
	}

	private static boolean isSame(Object obj1, Object obj2)
	{
		return obj1 == obj2;
	}

	private static boolean isNotNull(Object obj)
	{
		return obj != null;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static void initConstants()
	{
		constants = new int[7];
		constants[0] = (0x88 ^ 0xBC) & ~(0x41 ^ 0x75);
		constants[1] = " ".length();
		constants[2] = -(0x8E ^ 0xAB) & (~0x6800 & 0x7FF7);
		constants[3] = ~0x36B0 & 0x37FD;
		constants[4] = -(~0x4988 & 0x6D99) & (~0x1808 & 0x3FFF);
		constants[5] = "   ".length();
		constants[6] = "  ".length();
	}

	private static void initStrings()
	{
		textReplacements = new String[constants[6]];
		textReplacements[constants[0]] = decryptString("", "");
		textReplacements[constants[1]] = xorDecodeString("", "");
	}

	// Decrypts a Base64 ciphertext with a key derived from the digest of the secret
	private static String decryptString(String encryptedText, String secret)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// The mode argument is constants[6], which is two, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[6], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any exception is printed and the method falls through to return null rather than
			// throwing.
			e.printStackTrace();
		}
		return null;
	}

	// Decodes Base64 text and XORs it with the repeating key
	private static String xorDecodeString(String encodedText, String key)
	{
		encodedText = new String(Base64.getDecoder()
			.decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] textChars = encodedText.toCharArray();
		int textLength = textChars.length;
		int index = constants[0];
		while (isLessThan(index, textLength))
		{
			// The key index wraps modulo the key length, so the key repeats along the text. For
			// example, a five-char text with a two-char key uses key positions 0, 1, 0, 1, 0.
			decrypted.append((char) (textChars[index] ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			index++;
			"".length();
			if (" ".length() <= 0)
			{
				return null;
			}
		}
		return String.valueOf(decrypted);
	}

	private static boolean isLessThan(int a, int b)
	{
		return a < b;
	}
}
