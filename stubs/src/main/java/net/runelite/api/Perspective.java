// Stand-in for the game client's API (not the real client): maps tiles to the canvas with a flat top-down projection, 8 px per tile.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Collection;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class Perspective
{
	public static final int TILE = 8;

	private Perspective()
	{
	}

	private static int screenX(int sceneX)
	{
		return sceneX * TILE;
	}

	private static int screenY(int sceneY)
	{
		return (104 - sceneY) * TILE;
	}

	/** Square covering the tile; null for a null point. */
	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		if (point == null)
		{
			return null;
		}
		// Client is unused here: the square comes from scene coordinates alone, unlike RuneLite,
		// which projects the tile through the camera.
		int x = screenX(point.getSceneX());
		int y = screenY(point.getSceneY());
		return new Polygon(new int[]{x, x + TILE, x + TILE, x}, new int[]{y - TILE, y - TILE, y, y}, 4);
	}

	/** Outline of the rectangle of tiles from a to b (inclusive); empty when either is outside the scene. */
	public static Collection<Polygon> getLinePolyList(Client client, WorldPoint a, WorldPoint b)
	{
		LocalPoint la = LocalPoint.fromWorld(client, a);
		LocalPoint lb = LocalPoint.fromWorld(client, b);
		if (la == null || lb == null)
		{
			return List.of();
		}
		int x1 = screenX(Math.min(la.getSceneX(), lb.getSceneX()));
		int x2 = screenX(Math.max(la.getSceneX(), lb.getSceneX()) + 1);
		int y1 = screenY(Math.max(la.getSceneY(), lb.getSceneY()) + 1);
		int y2 = screenY(Math.min(la.getSceneY(), lb.getSceneY()));
		return List.of(new Polygon(new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2}, 4));
	}

	/** Where to draw text centred on the tile. */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		if (point == null)
		{
			return null;
		}
		int width = graphics == null || text == null ? 0 : graphics.getFontMetrics().stringWidth(text);
		// zOffset is ignored in this stub, whereas RuneLite raises the text by that height.
		return new Point(screenX(point.getSceneX()) + TILE / 2 - width / 2, screenY(point.getSceneY()) - TILE / 2);
	}
}
