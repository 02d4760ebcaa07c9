// Stand-in for the game client's API (not the real client): overhead prayer icons, in the order NPC compositions index them.
package net.runelite.api;

public enum HeadIcon
{
	MELEE, RANGED, MAGIC
}
