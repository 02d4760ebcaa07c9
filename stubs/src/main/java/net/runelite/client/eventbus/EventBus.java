// Stand-in for the game client's API (not the real client): delivers posted events to @Subscribe methods of registered objects.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Singleton
public class EventBus
{
	private record Subscriber(Object target, Method method)
	{
	}

	private final List<Subscriber> subscribers = new ArrayList<>();

	/** Subscribes every @Subscribe method of the object's class and superclasses (an overridden one once). */
	public synchronized void register(Object target)
	{
		if (subscribers.stream().anyMatch(s -> s.target == target))
		{
			return;
		}
		Set<String> seen = new HashSet<>();
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1 && !m.isBridge()
					&& seen.add(m.getName() + Arrays.toString(m.getParameterTypes())))
				{
					m.setAccessible(true);
					subscribers.add(new Subscriber(target, m));
				}
			}
		}
	}

	public synchronized void unregister(Object target)
	{
		subscribers.removeIf(s -> s.target == target);
	}

	/** Calls each matching subscriber; one that throws is reported on stderr and the others still run. */
	public void post(Object event)
	{
		List<Subscriber> snapshot;
		synchronized (this)
		{
			snapshot = new ArrayList<>(subscribers);
		}
		for (Subscriber s : snapshot)
		{
			// Matches any event assignable to the parameter type, unlike RuneLite, which delivers
			// only to subscribers of the event's exact class.
			if (!s.method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				s.method.invoke(s.target, event);
			}
			catch (InvocationTargetException | IllegalAccessException e)
			{
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				System.err.println("[eventbus] " + s.method.getDeclaringClass().getSimpleName() + "." + s.method.getName() + " threw " + cause);
				cause.printStackTrace();
			}
		}
	}
}
