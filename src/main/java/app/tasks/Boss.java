package app.tasks;

import java.util.Arrays;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;

/**
 * The demi-bosses a run hunts: their crystalline and corrupted NPC ids, how far they attack, the
 * prayer that protects from them and the resource their kill yields.
 */
public enum Boss
{
	DRAGON(10, Prayer.PROTECT_FROM_MAGIC, FishType.CRYSTAL_ORB, 9034, 9048),
	DARK_BEAST(10, Prayer.PROTECT_FROM_MISSILES, FishType.CRYSTAL_BOWSTRING, 9033, 9047);

	@Getter
	private final int attackRange;
	@Getter
	private final Prayer protectionPrayer;
	@Getter
	private final FishType itemRequirement;
	private final int[] npcIds;

	Boss(int attackRange, Prayer protectionPrayer, FishType itemRequirement, int... npcIds)
	{
		this.attackRange = attackRange;
		this.protectionPrayer = protectionPrayer;
		this.itemRequirement = itemRequirement;
		this.npcIds = npcIds;
	}

	public static Boss fromNpcId(int id)
	{
		return Arrays.stream(values()).filter(boss -> Arrays.stream(boss.npcIds).anyMatch(i -> i == id)).findFirst().orElse(null);
	}

	public boolean matches(NPC npc)
	{
		return fromNpcId(npc.getId()) == this;
	}

	public Predicate<NPC> getNpcFilter()
	{
		return this::matches;
	}

	/**
	 * The hitpoints of the nearest such NPC as the game shows them (its health bar); 0 when none is alive.
	 */
	public Stats getStats()
	{
		NPC npc = NPCs.getNearest(n -> matches(n) && !n.isDead());
		return new Stats(npc == null ? 0 : npc.getHealthRatio());
	}

	@Getter
	@RequiredArgsConstructor
	public static class Stats
	{
		private final int hitpoints;
	}
}
