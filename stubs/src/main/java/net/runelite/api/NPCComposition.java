// Stand-in for the game client's API (not the real client): an NPC's definition (overhead icons).
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.rs.api.RSNPCComposition;

@Getter
@Setter
public class NPCComposition implements RSNPCComposition
{
	/** Indexes into HeadIcon.values(); null when the NPC shows none. */
	private short[] rsOverheadIcons;
}
