// Stand-in for the game client's API (not the real client): the client's internal interface.
package net.runelite.rs.api;

public interface RSClient
{
	boolean isTesting();
}
