package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * Shows how long the plug-in has run, the completions, the boss kills and the room count.
 */
public class GauntletInfoBox extends Overlay
{
	private final SquireGauntlet plugin;

	@Inject
	public GauntletInfoBox(SquireGauntlet plugin)
	{
		this.plugin = plugin;
		setPosition(OverlayPosition.TOP_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		Instant started = plugin.getStarted();
		Duration time = started == null ? Duration.ZERO : Duration.between(started, Instant.now());
		List<String> lines = List.of(
			String.format("Time: %d:%02d:%02d", time.toHours(), time.toMinutesPart(), time.toSecondsPart()),
			"KC: " + plugin.getKc(),
			"Boss kills: " + plugin.getBossKills(),
			"Rooms: " + plugin.getRoomCount());
		graphics.setColor(Color.WHITE);
		int height = graphics.getFontMetrics().getHeight();
		int width = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			graphics.drawString(lines.get(i), 0, height * (i + 1));
			width = Math.max(width, graphics.getFontMetrics().stringWidth(lines.get(i)));
		}
		return new Dimension(width, height * lines.size());
	}
}
