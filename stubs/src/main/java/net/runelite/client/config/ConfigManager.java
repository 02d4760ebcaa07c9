// Stand-in for the game client's API (not the real client): holds setting values and answers config interfaces from them.
package net.runelite.client.config;

import com.google.inject.Singleton;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
public class ConfigManager
{
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	/** A null value removes the setting. */
	public void setConfiguration(String group, String key, Object value)
	{
		if (value == null)
		{
			values.remove(group + "." + key);
		}
		else
		{
			values.put(group + "." + key, value);
		}
	}

	/** A proxy answering each @ConfigItem method from the value set for it, else from its default method. */
	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		ConfigGroup group = type.getAnnotation(ConfigGroup.class);
		String prefix = (group == null ? "" : group.value()) + ".";
		InvocationHandler handler = (proxy, method, args) ->
		{
			switch (method.getName())
			{
				case "toString":
					if (method.getParameterCount() == 0)
					{
						return type.getSimpleName() + "(proxy)";
					}
					break;
				case "hashCode":
					if (method.getParameterCount() == 0)
					{
						return System.identityHashCode(proxy);
					}
					break;
				case "equals":
					if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == Object.class)
					{
						return proxy == args[0];
					}
					break;
				default:
					break;
			}
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			Object value = item == null ? null : values.get(prefix + item.keyName());
			if (value != null)
			{
				return convert(value, method.getReturnType());
			}
			if (method.isDefault())
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			Class<?> rt = method.getReturnType();
			return rt.isPrimitive() && rt != void.class ? Array.get(Array.newInstance(rt, 1), 0) : null;
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(Object value, Class<?> type)
	{
		String s = String.valueOf(value).trim();
		if (type == int.class || type == Integer.class)
		{
			return value instanceof Number n ? n.intValue() : Integer.parseInt(s);
		}
		if (type == boolean.class || type == Boolean.class)
		{
			return value instanceof Boolean b ? b : Boolean.parseBoolean(s);
		}
		if (type == String.class)
		{
			return String.valueOf(value);
		}
		if (type.isEnum() && !type.isInstance(value))
		{
			return Enum.valueOf((Class) type, s);
		}
		return value;
	}
}
