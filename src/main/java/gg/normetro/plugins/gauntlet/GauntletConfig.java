package gg.normetro.plugins.gauntlet;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config
{
	@ConfigItem(keyName = "onlyHandlePrayers", name = "Only handle prayers", description = "Leaves everything but prayers to you", position = 0)
	default boolean onlyHandlePrayers()
	{
		return false;
	}

	@ConfigItem(keyName = "flickMonsters", name = "Flick against monsters", description = "Flicks protection prayers against maze monsters", position = 1)
	default boolean flickMonsters()
	{
		return false;
	}

	@ConfigItem(keyName = "flickBossFight", name = "Flick in the boss fight", description = "Flicks prayers against the Hunllef", position = 2)
	default boolean flickBossFight()
	{
		return false;
	}

	@ConfigItem(keyName = "flickRedemption", name = "Flick redemption", description = "Turns on redemption at low hitpoints", position = 3)
	default boolean flickRedemption()
	{
		return false;
	}

	@ConfigItem(keyName = "safeBossFight", name = "Safe boss fight", description = "Keeps a wider distance from tornadoes", position = 4)
	default boolean safeBossFight()
	{
		return false;
	}

	@ConfigItem(keyName = "makeArmour", name = "Make armour", description = "Crafts the basic armour", position = 5)
	default boolean makeArmour()
	{
		return true;
	}

	@ConfigItem(keyName = "makeT3Offhand", name = "Make a perfected offhand", description = "Hunts the dark beast for a perfected bow", position = 6)
	default boolean makeT3Offhand()
	{
		return false;
	}

	@ConfigItem(keyName = "goHomeT3", name = "Go home for perfected gear", description = "Returns to the start room to craft perfected gear", position = 7)
	default boolean goHomeT3()
	{
		return false;
	}

	@ConfigItem(keyName = "fishGoal", name = "Fish goal", description = "Paddlefish to gather", position = 8)
	default int fishGoal()
	{
		return 24;
	}

	@ConfigItem(keyName = "fishGoalDeviation", name = "Fish goal deviation", description = "Fewer fish that still do", position = 9)
	default int fishGoalDeviation()
	{
		return 2;
	}

	@ConfigItem(keyName = "enterBossRoom", name = "Enter the boss room", description = "Enters the boss room when prepared", position = 10)
	default boolean enterBossRoom()
	{
		return true;
	}

	@ConfigItem(keyName = "abortFishAmount", name = "Abort below fish", description = "Leaves instead of fighting with this many paddlefish or fewer", position = 11)
	default int abortFishAmount()
	{
		return 5;
	}

	@ConfigItem(keyName = "eatBelowNoNados", name = "Eat below", description = "Hitpoints to eat below when no tornado is out", position = 12)
	default int eatBelowNoNados()
	{
		return 40;
	}

	@ConfigItem(keyName = "eatToDuringNados", name = "Eat up to during tornadoes", description = "Hitpoints to eat up to while tornadoes are out", position = 13)
	default int eatToDuringNados()
	{
		return 70;
	}

	@ConfigItem(keyName = "stopAtKc", name = "Stop at kill count", description = "Stops after this many completions; 0 never stops", position = 14)
	default int stopAtKc()
	{
		return 0;
	}

	@ConfigItem(keyName = "waitAfterAttempt", name = "Wait after an attempt", description = "Waits in the lobby after each attempt", position = 15)
	default boolean waitAfterAttempt()
	{
		return false;
	}

	@ConfigItem(keyName = "alching", name = "Alch", description = "Item ids to alch in the lobby", position = 16)
	default String alching()
	{
		return "";
	}

	@ConfigItem(keyName = "dropping", name = "Drop", description = "Item ids to drop in the lobby", position = 17)
	default String dropping()
	{
		return "";
	}

	@ConfigItem(keyName = "deposit", name = "Deposit", description = "Deposits the inventory in the lobby", position = 18)
	default boolean deposit()
	{
		return false;
	}

	@ConfigItem(keyName = "hopAfterKills", name = "Hop after kills", description = "Hops worlds after this many runs; 0 never hops", position = 19)
	default int hopAfterKills()
	{
		return 0;
	}

	@ConfigItem(keyName = "hopUntilEmpty", name = "Hop until empty", description = "Hops until no other player is in the lobby", position = 20)
	default boolean hopUntilEmpty()
	{
		return false;
	}

	@ConfigItem(keyName = "delayHopIfEmpty", name = "Delay hop if empty", description = "Puts off a hop while the lobby is empty", position = 21)
	default boolean delayHopIfEmpty()
	{
		return false;
	}

	@ConfigItem(keyName = "enableChatting", name = "Enable chatting", description = "Answers chat messages", position = 22)
	default boolean enableChatting()
	{
		return false;
	}

	@ConfigItem(keyName = "messagesAfterLoot", name = "Messages after loot", description = "Replies to loot messages", position = 23)
	default String messagesAfterLoot()
	{
		return "";
	}

	@ConfigItem(keyName = "messagesAfterChat", name = "Messages after chat", description = "Replies to chat messages", position = 24)
	default String messagesAfterChat()
	{
		return "";
	}

	@ConfigItem(keyName = "showDebugOverlay", name = "Show debug overlay", description = "Draws the maze, the path and hazard tiles", position = 25)
	default boolean showDebugOverlay()
	{
		return false;
	}
}
