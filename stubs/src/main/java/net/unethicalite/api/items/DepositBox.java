// Stand-in for the game client's API (not the real client): the bank deposit box.
package net.unethicalite.api.items;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class DepositBox
{
	private DepositBox()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isDepositBoxOpen();
	}

	/** Empties the inventory. */
	public static void depositInventory()
	{
		Client client = Static.getClient();
		client.log("depositInventory");
		client.getInventory().clear();
	}

	public static void close()
	{
		Client client = Static.getClient();
		client.log("closeDepositBox");
		client.setDepositBoxOpen(false);
	}
}
