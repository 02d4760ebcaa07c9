// Stand-in for the game client's plug-in framework (not the real client): runs a plug-in's tasks once per game tick.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

public abstract class SquirePlugin implements Module
{
	@Inject
	protected EventBus eventBus;
	@Inject
	protected Injector injector;

	private final List<Task> tasks = new ArrayList<>();
	private volatile boolean started;

	protected abstract void onStart();

	protected abstract void onStop();

	/** Task classes, created through the injector on start. */
	protected abstract Class<?>[] tasks();

	/** Hook called on each tick before the tasks run. */
	public void checkConfirmation()
	{
	}

	/** A plug-in installed as a module contributes its @Provides methods. */
	@Override
	public void configure(Binder binder)
	{
	}

	public synchronized void startUp()
	{
		if (started)
		{
			return;
		}
		Log.info("Starting %s", getClass().getSimpleName());
		onStart();
		tasks.clear();
		for (Class<?> type : tasks())
		{
			Task task = (Task) injector.getInstance(type);
			TaskDesc desc = type.getAnnotation(TaskDesc.class);
			if (desc != null && desc.register())
			{
				eventBus.register(task);
			}
			tasks.add(task);
		}
		tasks.sort(Comparator.comparingInt(SquirePlugin::priority).reversed());
		tasks.forEach(task -> Log.info("Task %s, priority %d", task.getClass().getSimpleName(), priority(task)));
		eventBus.register(this);
		started = true;
	}

	private static int priority(Task task)
	{
		TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
		return desc == null ? 0 : desc.priority();
	}

	/** The tick loop: runs the tasks by priority, up to the first blocking one that acted; a task that throws is logged and the next one runs. */
	@Subscribe
	public synchronized void onTaskLoopTick(GameTick tick)
	{
		if (!started)
		{
			return;
		}
		checkConfirmation();
		for (Task task : tasks)
		{
			if (!started)
			{
				return;
			}
			if (task.consumeSleepTick())
			{
				continue;
			}
			try
			{
				if (task.run() && task.isBlocking())
				{
					return;
				}
			}
			catch (RuntimeException e)
			{
				System.err.println("[tasks] " + task.getClass().getSimpleName() + ".run threw " + e);
			}
		}
	}

	public synchronized void forceStop()
	{
		shutDown();
	}

	public synchronized void shutDown()
	{
		if (!started)
		{
			return;
		}
		started = false;
		for (Task task : tasks)
		{
			eventBus.unregister(task);
		}
		eventBus.unregister(this);
		onStop();
		Log.info("Stopped %s", getClass().getSimpleName());
	}

	/** True while the plug-in is not started. */
	public boolean isPaused()
	{
		return !started;
	}
}
