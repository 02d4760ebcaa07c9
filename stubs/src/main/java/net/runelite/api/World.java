// Stand-in for the game client's API (not the real client): a game world in the world list.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class World
{
	private final int id;
	private int location;
	private String activity;
	private boolean members;
	private boolean allPkWorld;
	private boolean pvpArena;
	private boolean league;
	private boolean tournament;
	private boolean questSpeedRun;
	private boolean skillTotal;

	public World(int id, int location, String activity, boolean members)
	{
		this.id = id;
		this.location = location;
		this.activity = activity;
		this.members = members;
	}
}
