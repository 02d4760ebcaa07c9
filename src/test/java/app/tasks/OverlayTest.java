package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import net.runelite.api.Perspective;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import org.junit.jupiter.api.Test;

class OverlayTest extends GauntletTestBase
{
	private BufferedImage image;

	private Dimension render(Overlay overlay)
	{
		image = new BufferedImage(104 * Perspective.TILE, 104 * Perspective.TILE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		Dimension size = overlay.render(graphics);
		graphics.dispose();
		return size;
	}

	private boolean blank()
	{
		return Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())).allMatch(rgb -> rgb == 0);
	}

	/** The pixel in the middle of the top edge of a room's outline (tiles 2 to 13 of the room). */
	private int roomEdge(Room room)
	{
		int x = room.getBase().getX() - client.getBaseX();
		int y = room.getBase().getY() - client.getBaseY();
		return image.getRGB((x + 8) * Perspective.TILE, (104 - y - 14) * Perspective.TILE);
	}

	/** The pixel in the middle of the top edge of a tile. */
	private int tileEdge(WorldPoint point)
	{
		int x = point.getX() - client.getBaseX();
		int y = point.getY() - client.getBaseY();
		return image.getRGB(x * Perspective.TILE + 4, (104 - y - 1) * Perspective.TILE);
	}

	@Test
	void infoBoxDrawsItsFourLines()
	{
		GauntletInfoBox box = task(GauntletInfoBox.class);
		Dimension size = render(box);
		Graphics2D graphics = image.createGraphics();
		assertEquals(4 * graphics.getFontMetrics().getHeight(), size.height);
		assertTrue(size.width > 0 && !blank());

		// The room count is one of the figures drawn
		plugin.setRoomCount(1234567890);
		assertTrue(render(box).width > size.width);
	}

	@Test
	void pathOverlayDrawsRoomsPathDestinationAndHazardsOnlyWhenEnabled()
	{
		PathOverlay overlay = task(PathOverlay.class);
		enterMaze(TaskCategory.FIRST_ROTATION_EXPLORE);
		Navigator navigator = context.getNavigator();
		Room home = navigator.getCurrentRoom();
		Room west = navigator.getRooms()[2][3];
		Room north = navigator.getRooms()[3][4];
		west.setDiscovered(true);
		assertTrue(context.walkTo(north, START));
		WorldPoint hazard = START.dx(2);
		object(NpcFilters.HAZARD_OBJECT_IDS[0], START.dx(5));

		render(overlay);
		assertTrue(blank());

		config("showDebugOverlay", true);
		render(overlay);
		assertEquals(Color.ORANGE.getRGB(), roomEdge(home));
		assertEquals(Color.CYAN.getRGB(), roomEdge(west));
		assertEquals(Color.WHITE.getRGB(), roomEdge(north));
		// No path while exploring, no hazards without varbit 9177
		assertNotEquals(Color.YELLOW.getRGB(), tileEdge(hazard));

		context.setCategory(TaskCategory.FIRST_ROTATION_CREATE);
		client.setVarbit(9177, 1);
		render(overlay);
		assertNotEquals(Color.ORANGE.getRGB(), roomEdge(home));
		assertEquals(Color.WHITE.getRGB(), roomEdge(north));
		assertEquals(Color.YELLOW.getRGB(), tileEdge(hazard));
	}
}
