// Stand-in for the game client's API (not the real client): an item's definition.
package net.runelite.api;

import lombok.Value;

@Value
public class ItemComposition
{
	String name;
}
