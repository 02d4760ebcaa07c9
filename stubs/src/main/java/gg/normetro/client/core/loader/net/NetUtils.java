// Stand-in for the game client's plug-in framework (not the real client): the licence server, which always refuses.
package gg.normetro.client.core.loader.net;

import gg.normetro.client.util.Log;

public final class NetUtils
{
	private NetUtils()
	{
	}

	/** Always false: no licence server is reachable from the stand-in. */
	public static boolean confirm(Object plugin)
	{
		Log.info("licence check refused for %s (stand-in licence server)", plugin == null ? null : plugin.getClass().getSimpleName());
		return false;
	}
}
