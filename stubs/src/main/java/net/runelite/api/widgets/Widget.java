// Stand-in for the game client's API (not the real client): an interface component shown on screen.
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget
{
	int id;
}
