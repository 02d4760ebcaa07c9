package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.input.Keyboard;

@TaskDesc(name = "Chatting", priority = 50, blocking = true, register = true)
public class ChatTask extends GauntletTask
{
	private static String[] decodedStrings;
	private static int[] ints;

	static
	{
		initInts();
		initStrings();
	}

	private static boolean notSame(Object o1, Object o2)
	{
		return o1 != o2;
	}

	private static boolean isTrue(int o1)
	{
		return o1 != 0;
	}

	private static TaskCategory[] outsideCategory()
	{
		TaskCategory[] taskCategories=new TaskCategory[ints[0]];
		 taskCategories[ints[1]]=TaskCategory.OUTSIDE;
		return taskCategories;
	}

	@Inject
	public ChatTask(TaskContext ctx)
	{
		super(ctx, outsideCategory()
		);
	}

	private boolean waiting=ints[1]!=0;
	private String pendingText = null;
	private int delayTicks = Rand.nextInt(ints[2],ints[3]);

	private static boolean isZero(int x) {
		return x == 0;
	}

	@Override
	public boolean isPaused()
	{
		return ints[0]!=0;
	}

	private static boolean isPositive(int x) {
		return x > 0;
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if(isTrue(context.getConfig().enableChatting()?ints[0]:ints[1]))
		{
			if (isTrue(context.isSuspended()?ints[0]:ints[1]))
			{
				return;
			}

			// non-zero for messages that are not game, spam, console or engine messages
			int form;
			if (notSame(event.getType(),ChatMessageType.GAMEMESSAGE) && notSame(event.getType(),ChatMessageType.SPAM) && notSame(event.getType(),ChatMessageType.CONSOLE) && notSame(event.getType(),ChatMessageType.ENGINE))
			{
				form=ints[0];
			}
			else
			{
				form=ints[1];
			}
			int action=form;

			String msg = event.getMessage().toLowerCase();
			if (isTrue(msg.contains(decodedStrings[ints[1]])?ints[0]:ints[1]))
			{
				waiting = ints[1]!=0;
				return;
			}
			String[] afterLoots = context.getConfig().messagesAfterLoot().split(decodedStrings[ints[0]]);
			if (isTrue(action) && isTrue(msg.contains(Players.getLocal().getName().toLowerCase())?ints[0]:ints[1]))
			{
				for (String after : afterLoots)
				{
					String[] q = after.split(decodedStrings[ints[2]]);
					if(isZero(msg.contains(q[ints[1]].toLowerCase())?ints[0]:ints[1]))
					{
						continue;
					}
					String[] options = q[ints[0]].split(decodedStrings[ints[4]]);
					this.pendingText = options[Rand.nextInt(ints[1],options.length)];
					this.delayTicks = Rand.nextInt(ints[2],ints[3]);
					return;
				}
				return;
			}

			String[] afterChats = context.getConfig().messagesAfterChat().split(decodedStrings[ints[5]]);
			if (isTrue(action))
			{
				for (String after : afterChats)
				{
					String[] q = after.split(decodedStrings[ints[6]]);
					if(isZero(msg.contains(q[ints[1]].strip().toLowerCase())?ints[0]:ints[1]))
					{
						continue;
					}
					String[] options = q[ints[0]].split(decodedStrings[ints[3]]);

					int index;
					if (equalInts(options.length, ints[0])) {
						index=ints[1];
					} else {
						index=Rand.nextInt(ints[1],options.length);
					}
					this.pendingText = options[index];
					this.delayTicks = Rand.nextInt(ints[2],ints[3]);
					return;
				}
			}
		}
	}

	private static boolean equalInts(int o1, int o2) {
		return o1 == o2;
	}

	@Override
	public boolean performAction()
	{
		if (isZero(context.getConfig().enableChatting()?ints[0]:ints[1]))
		{
			return ints[1]!=0;
		}
		if (isTrue(waiting?ints[0]:ints[1]))
		{
			return ints[1]!=0;
		}

		if (isNull(pendingText))
		{
			return ints[1]!=0;
		}

		if (isPositive(delayTicks))
		{
			delayTicks-=ints[0];
			return ints[0]!=0;
		}

		Keyboard.type(pendingText, ints[0]!=0);
		pendingText = null;
		waiting = ints[0]!=0;
		return ints[0]!=0;
	}

	private static boolean isNull(Object o1) {
		return o1 == null;
	}

	private static void initStrings() {
		decodedStrings=new String[ints[7]];
		decodedStrings[ints[1]]=decodeXor("","");
		decodedStrings[ints[0]]=decryptDes("","");
		decodedStrings[ints[2]]=decryptDes("","");
		decodedStrings[ints[4]]=decryptFullKey("","");
		decodedStrings[ints[5]]=decodeXor("","");
		decodedStrings[ints[6]]=decryptDes("","");
		decodedStrings[ints[3]]=decryptFullKey("","");
	}

	private static void initInts() {
		ints = new int[9];
		ints[0] = 1;
		ints[1] = 0;
		ints[2] = 2;
		ints[3] = 6;
		ints[4] = 3;
		ints[5] = 4;
		ints[6] = 5;
		ints[7] = 7;
		ints[8] = 8;
	}

	// Base64-decodes the text and XORs it with the repeating key
	private static String decodeXor(String str, String key)
	{
		str=new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int j=ints[1];
		for (char ch : str.toCharArray())
		{
			sb.append((char) (ch ^ (keyArray[j%keyArray.length])));
			++j;
		}
		return String.valueOf(sb);
	}

	// key is the first 8 bytes of the hashed secret
	private static String decryptDes(String text,String secretKey) {
		try
		{
			MessageDigest digest=MessageDigest.getInstance("");
			SecretKeySpec key=new SecretKeySpec(Arrays.copyOf(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)),ints[8]),"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// key is the whole hashed secret
	private static String decryptFullKey(String text,String secretKey)
	{
		try
		{
			MessageDigest digest=MessageDigest.getInstance("");
			SecretKeySpec key=new SecretKeySpec(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)),"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
