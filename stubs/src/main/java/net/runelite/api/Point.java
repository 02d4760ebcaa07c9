// Stand-in for the game client's API (not the real client): a 2D integer point (scene or canvas).
package net.runelite.api;

import lombok.Value;

@Value
public class Point
{
	int x;
	int y;

	public java.awt.Point getAwtPoint()
	{
		return new java.awt.Point(x, y);
	}
}
