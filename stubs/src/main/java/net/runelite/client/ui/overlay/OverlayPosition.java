// Stand-in for the game client's API (not the real client): where on screen an overlay goes.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	DYNAMIC, TOP_LEFT
}
