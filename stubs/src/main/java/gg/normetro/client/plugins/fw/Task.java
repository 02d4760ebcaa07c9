// Stand-in for the game client's plug-in framework (not the real client): one step of a plug-in's tick loop.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	private int sleepTicks;

	/** Does this tick's work; true when it acted. */
	public abstract boolean run();

	public boolean isPaused()
	{
		return false;
	}

	public boolean isBlocking()
	{
		TaskDesc desc = getClass().getAnnotation(TaskDesc.class);
		return desc != null && desc.blocking();
	}

	/** Skips the next ticks. */
	public void sleep(int ticks)
	{
		sleepTicks = ticks;
	}

	/** Used by the loop: true (and one tick fewer to skip) while the task sleeps. */
	public boolean consumeSleepTick()
	{
		if (sleepTicks > 0)
		{
			sleepTicks--;
			return true;
		}
		return false;
	}
}
