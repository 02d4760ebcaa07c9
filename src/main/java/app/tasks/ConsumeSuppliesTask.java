package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * Eats food and drinks potions during the boss fight. Returns true only when at least one item was
 * used in this call.
 */
@TaskDesc(name = "Consuming supplies", priority = 5, register = true)
public class ConsumeSuppliesTask extends GauntletTask
{
    private static String[] actions;
    private final TickTimers timers;
    private boolean pendingEat;

    static {
        // Labels are decrypted once, at class load. A failed decrypt leaves null in that slot, and
        // that null is then passed to interact.
        actions = new String[2];
        actions[0] = decrypt("XqCWXR7ni+o=", "PDLjA");
        actions[1] = decrypt("x9dYuVV56W8=", "msStW");
    }
    
    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        if(!GameIds.TORNADO_IDS.contains(event.getNpc().getId())) {
            return;
        }
        // The flag stays set across calls until hitpoints reach eatToDuringNados. A tornado spawn
        // can therefore trigger eating even above eatBelowNoNados.
        this.pendingEat = true;
    }
    
    @Override
    public boolean performAction() {
        if(Players.getLocal() == null) {
            return false;
        }
        Item food = Inventory.getFirst(item -> GameIds.FOOD_IDS.contains(item.getId()));
        Item potion = Inventory.getFirst(item -> GameIds.POTION_IDS.contains(item.getId()));
        final int eatToDuringNados = this.context.getConfig().eatToDuringNados();
        final int currentHitpoints = Skills.getBoostedLevel(Skill.HITPOINTS);
        // Drink when run energy is below 20 or boosted prayer is below 5.
        final boolean shouldDrink = Movement.getRunEnergy() < 20 || Skills.getBoostedLevel(Skill.PRAYER) < 5;
        boolean acted = false;
        // While tornadoes are present, start eating 20 hitpoints earlier
        if(this.hasTornadoes() && currentHitpoints - 20 < this.context.getConfig().eatBelowNoNados()
                || currentHitpoints < this.context.getConfig().eatBelowNoNados()) {
            // The && binds tighter than the ||. Example: with eatBelowNoNados 50 and tornadoes
            // present, 69 hp gives 49 < 50 and sets the flag. Without tornadoes it takes 49 hp.
            this.pendingEat = true;
        }
        // While tornadoes are out, eating waits until the player is moving.
        final boolean shouldEat = currentHitpoints < eatToDuringNados && this.pendingEat
                && (!this.hasTornadoes() || Players.getLocal().isMoving());
        // Food and potions use separate cooldowns, so both can be used in the same call.
        if(shouldEat && food != null && !this.timers.hasSkillTicks()) {
            food.interact(actions[0]);
            this.timers.resetSkillAndPoisonTicks();
            acted = true;
        }
        if(shouldDrink && potion != null && !this.timers.hasStatTicks()) {
            potion.interact(actions[1]);
            this.timers.resetPoisonAndStatTicks();
            acted = true;
        }
        // The flag is cleared only after both attempts, once hitpoints reach the target.
        if(currentHitpoints >= eatToDuringNados) {
            this.pendingEat = false;
        }
        return acted;
    }
    
    private boolean hasTornadoes() {
        return NPCs.getAll(npc -> GameIds.TORNADO_IDS.contains(npc.getId())).size() > 0;
    }

    // Decodes an obfuscated string constant
    private static String decrypt(final String encoded, final String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public ConsumeSuppliesTask(final TaskContext ctx, final TickTimers timers) {
        super(ctx, TaskCategory.BOSS_FIGHT);
        this.timers = timers;
    }
}
