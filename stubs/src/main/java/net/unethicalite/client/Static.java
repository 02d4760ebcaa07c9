// Stand-in for the game client's API (not the real client): the one client the static helpers read and change.
package net.unethicalite.client;

import net.runelite.api.Client;

public final class Static
{
	private static volatile Client client = new Client();

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client newClient)
	{
		client = newClient;
	}
}
