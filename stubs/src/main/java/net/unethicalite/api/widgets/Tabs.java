// Stand-in for the game client's API (not the real client): opens side-panel tabs.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Tabs
{
	private Tabs()
	{
	}

	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().getOpenTab() == tab;
	}

	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.log("open " + tab);
		client.setOpenTab(tab);
	}
}
