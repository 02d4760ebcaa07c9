// Stand-in for the game client's API (not the real client): a varbit changed.
package net.runelite.api.events;

import lombok.Value;

@Value
public class VarbitChanged
{
	int varbitId;
	int value;
}
