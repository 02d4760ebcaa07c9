// Stand-in for the game client's API (not the real client): prayers; points are the boosted Prayer level.
package net.unethicalite.api.widgets;

import java.util.List;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Prayers
{
	private Prayers()
	{
	}

	public static int getPoints()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
	}

	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().getEnabledPrayers().contains(prayer);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getEnabledPrayers().isEmpty();
	}

	/** Switches the prayer on or off. */
	public static void toggle(Prayer prayer)
	{
		// In this stub, toggle and the other switches change the client's set of enabled prayers
		// at once and only log the call, unlike the real client, which clicks the prayer's
		// interface component.
		Client client = Static.getClient();
		client.log("toggle " + prayer);
		Set<Prayer> enabled = client.getEnabledPrayers();
		if (!enabled.remove(prayer) && prayer != null)
		{
			enabled.add(prayer);
		}
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		client.log("disableAll");
		client.getEnabledPrayers().clear();
	}

	/** Flicks the prayers: here they end up on. */
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		StringBuilder line = new StringBuilder("flick");
		for (Prayer prayer : prayers)
		{
			line.append(' ').append(prayer);
			if (prayer != null)
			{
				client.getEnabledPrayers().add(prayer);
			}
		}
		client.log(line.toString());
	}

	public static List<Prayer> getRangePrayers()
	{
		return List.of(Prayer.RIGOUR);
	}

	public static List<Prayer> getMagePrayers()
	{
		return List.of(Prayer.AUGURY);
	}

	public static List<Prayer> getMeleePrayer()
	{
		return List.of(Prayer.PIETY);
	}
}
