// Stand-in for the game client's API (not the real client): typing.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public final class Keyboard
{
	private Keyboard()
	{
	}

	/** Types the text, then Enter when asked. */
	public static void type(String text, boolean sendEnter)
	{
		// Only logs here; no keys are sent and sendEnter is ignored.
		Static.getClient().log("type " + text);
	}
}
