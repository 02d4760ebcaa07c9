// Stand-in for the game client's API (not the real client): drawing helpers for overlays.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public final class OverlayUtil
{
	private OverlayUtil()
	{
	}

	/** Outlines the polygon in the colour; nothing for a null polygon. */
	public static void renderPolygon(Graphics2D graphics, Polygon polygon, Color color)
	{
		if (graphics == null || polygon == null)
		{
			return;
		}
		graphics.setColor(color);
		// RuneLite's version also sets a 2-pixel stroke and fills the polygon; this stub only
		// draws the outline.
		graphics.drawPolygon(polygon);
	}
}
