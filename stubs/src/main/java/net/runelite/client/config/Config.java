// Stand-in for the game client's API (not the real client): marker for config interfaces.
package net.runelite.client.config;

public interface Config
{
}
