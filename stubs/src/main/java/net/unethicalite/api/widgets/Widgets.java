// Stand-in for the game client's API (not the real client): finds interface components.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	/** The component if the client shows it, else null. */
	public static Widget get(WidgetInfo info)
	{
		return Static.getClient().getWidgets().get(info);
	}
}
