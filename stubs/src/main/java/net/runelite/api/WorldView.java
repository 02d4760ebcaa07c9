// Stand-in for the game client's API (not the real client): the loaded world view, passed to line-of-sight checks.
package net.runelite.api;

public class WorldView
{
}
