/*
 * Each call to performAction drinks a potion item when prayer points hit zero. While the local
 * player and the tracker's NPC are both alive and the NPC is not playing animation 8422, it keeps
 * the tracker's prayer and any extra active prayers on, either by flicking them or by toggling
 * them. Otherwise it turns all prayers off. The event handlers feed the shared PrayerTracker:
 * animation 8418 and listed projectiles advance it with the tick counter, and animations 8754 and
 * 8755 choose the protection prayer.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Swapping prayers",
        priority = 250,
        register = true
)
public class PrayerSwapTask extends GauntletTask {

    private static final String GET_ITEMS = "";
    /**
     * Incremented once per game tick by onGameTick and never reset in this class; its value is
     * passed to tracker.advance.
     */
    private int flickTick = 0;
    /**
     * Set when a listed projectile spawns and cleared on animation 8418, so non-null means a
     * projectile arrived since the last 8418 animation.
     */
    private Projectile lastProjectile;

    @Inject
    public PrayerSwapTask(final TaskContext context) {
        super(context, TaskCategory.BOSS_FIGHT);
    }

    @Override
    public boolean performAction() {
        // At zero points this only interacts with the first potion found and then carries on this
        // call; with no potion the task returns false at once.
        if (Prayers.getPoints() == 0) {
            final Item item = Inventory.getFirst(i -> GameIds.POTION_IDS.contains(i.getId()));
            if (item == null) {
                return false;
            }

            item.interact(GET_ITEMS);
        }

        final PrayerTracker tracker = context.getPrayerTracker();
        final Player me = Players.getLocal();

        // Disable prayers unless both we and the boss are alive and the boss isn't playing animation 8422
        if (tracker != null && tracker.getNpc() != null && !tracker.getNpc().isDead() && me != null && !me.isDead() && tracker.getNpc().getAnimation() != 8422) {
            // Since flickTick + 2 <= index + 3 means flickTick <= index + 1, an index of 4 allows
            // flickTick up to 5. Returning true skips the protection prayers for this call.
            if (lastProjectile != null && flickTick + 2 <= getRequiredPoints() && shouldFlickRedemption()) {
                return true;
            }

            final List<Prayer> prayers = new ArrayList<>();

            // The tracked prayer first, then any extra prayers of this task
            prayers.add(tracker.getPrayer());
            final List<Prayer> activePrayers = getActivePrayers();
            if (activePrayers != null && !activePrayers.isEmpty()) {
                prayers.addAll(activePrayers);
            }

            // Flicking reports true; the toggle path below switches on only the prayers that are
            // off and reports false.
            if (context.getConfig().flickBossFight()) {
                Prayers.flick(prayers);
                return true;
            }

            for (final Prayer prayer : prayers) {
                if (!Prayers.isEnabled(prayer)) {
                    Prayers.toggle(prayer);
                }
            }

            return false;
        }

        // Reached whenever any check above fails, including a null tracker, NPC or local player.
        Prayers.disableAll();
        return true;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged animationChanged) {
        final Actor actor = animationChanged.getActor();
        final PrayerTracker tracker = context.getPrayerTracker();

        if (actor == null || tracker == null) {
            return;
        }

        if (actor.getAnimation() == 8418) {
            this.lastProjectile = null;
            tracker.advance(flickTick);
        }

        // Switch the tracked prayer to the one matching the attack animation
        if (actor.getAnimation() == 8754) {
            tracker.setPrayer(Prayer.PROTECT_FROM_MAGIC);
        } else if (actor.getAnimation() == 8755) {
            tracker.setPrayer(Prayer.PROTECT_FROM_MISSILES);
        }
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned projectileSpawned) {
        final PrayerTracker tracker = context.getPrayerTracker();

        if (tracker == null) {
            return;
        }

        if (ItemIds.PROJECTILE_IDS.contains(projectileSpawned.getProjectile().getId())) {
            tracker.advance(flickTick);
            lastProjectile = projectileSpawned.getProjectile();
        }
    }

    @Subscribe
    public void onGameTick(final GameTick event) {
        this.flickTick++;
    }

    private boolean shouldFlickRedemption() {
        // Redemption is not considered when its config is off, or when points exceed 30 and food
        // is still carried.
        if (!context.getConfig().flickRedemption() || (Prayers.getPoints() > 30 && Inventory.contains(i -> GameIds.FOOD_IDS.contains(i.getId())))) {
            return false;
        }

        // With hitpoints level 99, the threshold is 9 + 13 = 22 with makeArmour or 9 + 16 = 25
        // without; boosted HP above it returns false.
        int minHPToRedeem = Skills.getLevel(Skill.HITPOINTS) / 10;
        if (context.getConfig().makeArmour()) {
            minHPToRedeem += 13;
        } else {
            minHPToRedeem += 16;
        }

        if (Skills.getBoostedLevel(Skill.HITPOINTS) > minHPToRedeem) {
            return false;
        }

        // True is returned even with no doses or with redemption already on, so the caller still
        // skips protection prayers.
        if (countPotionDoses() > 0 && !Prayers.isEnabled(Prayer.REDEMPTION)) {
            Prayers.toggle(Prayer.REDEMPTION);
        }

        return true;
    }

    private int getRequiredPoints() {
        return context.getPrayerTracker().getIndex() + 3;
    }

    private int countPotionDoses() {
        int doses = 0;
        for (int i : GameIds.POTION_IDS) {
            // Each id is weighted by its offset from the list's first id plus one; for example, an
            // id two above the first counts 3 doses per item.
            doses += Inventory.getCount(i) * ((i - GameIds.POTION_IDS.get(0)) + 1);
        }

        return doses;
    }
}
