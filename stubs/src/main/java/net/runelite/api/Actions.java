// Stand-in for the game client's API (not the real client): joins action strings for the action log (null-safe).
package net.runelite.api;

public final class Actions
{
	private Actions()
	{
	}

	public static String join(String... actions)
	{
		if (actions == null)
		{
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (String action : actions)
		{
			sb.append(sb.length() == 0 ? "" : " ").append(action);
		}
		return sb.toString();
	}

	public static boolean any(String[] have, String... wanted)
	{
		if (have == null || wanted == null)
		{
			return false;
		}
		for (String h : have)
		{
			for (String w : wanted)
			{
				if (h != null && h.equals(w))
				{
					return true;
				}
			}
		}
		return false;
	}
}
