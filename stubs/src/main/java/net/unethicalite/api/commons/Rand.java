// Stand-in for the game client's API (not the real client): random numbers.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public final class Rand
{
	private Rand()
	{
	}

	/** Uniform in [min, max); min when the range is empty. */
	public static int nextInt(int min, int max)
	{
		return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
	}
}
