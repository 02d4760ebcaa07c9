// Stand-in for the game client's API (not the real client): prayers.
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE, REDEMPTION, PIETY, RIGOUR, AUGURY
}
