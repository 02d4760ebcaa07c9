// Stand-in for the game client's API (not the real client): walking and running.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement
{
	private Movement()
	{
	}

	/** Walks to the tile at these scene coordinates (the scene base plus x, y, on the local player's plane). */
	public static void setDestination(int sceneX, int sceneY)
	{
		Client client = Static.getClient();
		Player local = client.getLocalPlayer();
		WorldPoint point = new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY,
			local == null || local.getWorldLocation() == null ? 0 : local.getWorldLocation().getPlane());
		client.log("setDestination " + point.getX() + " " + point.getY());
		client.setDestination(point);
	}

	public static void walkTo(WorldPoint point)
	{
		Client client = Static.getClient();
		client.log("walkTo " + (point == null ? "null" : point.getX() + " " + point.getY()));
		client.setDestination(point);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	/** True when the local player stands still, so a new walk may be issued. */
	public static boolean shouldWalk()
	{
		Player local = Static.getClient().getLocalPlayer();
		return local != null && !local.isMoving();
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().isStaminaBoosted();
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.log("toggleRun");
		client.setRunEnabled(!client.isRunEnabled());
	}
}
