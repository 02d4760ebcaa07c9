// Stand-in for the game client's API (not the real client): interface components the plug-in refers to.
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum WidgetInfo
{
	INVENTORY(149 << 16),
	MINIMAP_TOGGLE_RUN_ORB(160 << 16 | 27);

	/** Packed group and child id. */
	private final int id;
}
