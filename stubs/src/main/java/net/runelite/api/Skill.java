// Stand-in for the game client's API (not the real client): skills.
package net.runelite.api;

public enum Skill
{
	HITPOINTS, PRAYER
}
