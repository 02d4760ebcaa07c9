package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * Eats the tick-eat item shortly after leaving the boss's area while the boss plays animation 8418.
 */
@TaskDesc(
		name = "Tick-eating boss trample",
		priority = 10
)
public class TrampleEatTask extends GauntletTask {

	private static final String ROCKCAKE = decodeString("", "");

	private int lastActionTick;

	private final TickTimers timers;

	@Inject
	public TrampleEatTask(final TaskContext context, final TickTimers timers) {
		super(context, TaskCategory.BOSS_FIGHT);
		this.timers = timers;
	}

	private static String decodeString(final String data, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean performAction() {
		final Player me = Players.getLocal();
		if (me == null) {
			return false;
		}

		// Nothing to do without the tick-eat item or a tracked NPC
		final Item food = Inventory.getFirst(i -> GameIds.FOOD_IDS.contains(i.getId()));
		if (food == null) {
			return false;
		}

		final NPC npc = context.getPrayerTracker().getNpc();
		if (npc == null) {
			return false;
		}

		// Remember the last tick we stood inside the NPC's area
		if (npc.getWorldArea().contains(me.getWorldLocation())) {
			lastActionTick = Static.getClient().getTickCount();
			return false;
		}

		if (npc.getAnimation() != 8418) {
			return false;
		}

		// Eat if we left the NPC's area at most 10 ticks ago
		if (Static.getClient().getTickCount() - lastActionTick <= 10) {
			food.interact(ROCKCAKE);
			timers.resetSkillAndPoisonTicks();
			return true;
		}

		return false;
	}
}
