// Stand-in for the game client's API (not the real client): an NPC definition's internal interface.
package net.runelite.rs.api;

public interface RSNPCComposition
{
	short[] getRsOverheadIcons();
}
