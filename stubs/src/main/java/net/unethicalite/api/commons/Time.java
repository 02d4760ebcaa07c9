// Stand-in for the game client's API (not the real client): waiting.
package net.unethicalite.api.commons;

public final class Time
{
	private Time()
	{
	}

	/** Would wait for the next tick; the stand-in returns at once. */
	public static void sleepTick()
	{
	}
}
