// Stand-in for the game client's plug-in framework (not the real client): the plug-in log, printed to stdout.
package gg.normetro.client.util;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class Log
{
	private Log()
	{
	}

	/** Prints String.format(format, args); a null or unusable format prints as is, followed by the args. */
	public static void info(String format, Object... args)
	{
		String text;
		try
		{
			text = format == null ? null : String.format(format, args);
		}
		catch (IllegalFormatException e)
		{
			text = null;
		}
		if (text == null)
		{
			text = format + (args == null || args.length == 0 ? "" : " " + Arrays.deepToString(args));
		}
		System.out.println("[plug-in] " + text);
	}
}
