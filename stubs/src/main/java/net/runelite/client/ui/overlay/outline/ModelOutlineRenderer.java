// Stand-in for the game client's API (not the real client): outlines an object; here the outline of its tile on the game canvas.
package net.runelite.client.ui.overlay.outline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.unethicalite.client.Static;

public class ModelOutlineRenderer
{
	/** Draws on the canvas when it is displayed; a canvas without a screen draws nothing. */
	public void drawOutline(GameObject object, int width, Color color, int feather)
	{
		Client client = Static.getClient();
		Graphics g = client.getCanvas().getGraphics();
		if (object == null || !(g instanceof Graphics2D graphics))
		{
			return;
		}
		Polygon tile = Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, object.getWorldLocation()));
		if (tile != null)
		{
			// feather is ignored here, while RuneLite's renderer uses it to soften the outline's
			// edge.
			graphics.setStroke(new BasicStroke(width));
			graphics.setColor(color);
			graphics.drawPolygon(tile);
		}
		graphics.dispose();
	}
}
