// Stand-in for the game client's API (not the real client): a button in the config panel was clicked.
package net.runelite.api.events;

import lombok.Value;

@Value
public class ConfigButtonClicked
{
	String group;
	String key;
}
