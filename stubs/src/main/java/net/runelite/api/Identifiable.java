// Stand-in for the game client's API (not the real client): something with a game id.
package net.runelite.api;

public interface Identifiable
{
	int getId();
}
