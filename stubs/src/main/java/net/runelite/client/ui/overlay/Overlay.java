// Stand-in for the game client's API (not the real client): something drawn over the game view.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Overlay
{
	private OverlayLayer layer = OverlayLayer.ABOVE_SCENE;
	private OverlayPosition position = OverlayPosition.DYNAMIC;

	/** Draws the overlay; returns its size, or null. */
	public abstract Dimension render(Graphics2D graphics);
}
