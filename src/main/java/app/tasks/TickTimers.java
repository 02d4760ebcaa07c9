/*
 * Keeps countdowns measured in game ticks: a running tick counter, several named countdowns, and a
 * per-NPC countdown map. start registers this object with the event bus so that onGameTick runs on
 * each tick, and stop unregisters it; both zero tickCount. Other code sets the countdowns through
 * the start and reset methods and queries them with the has methods, which stay true while a count
 * is above zero. On each tick, onGameTick adds one to tickCount and lowers every positive
 * countdown by one.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class TickTimers {

    private final EventBus eventBus;
    @Getter
    @Setter
    private int tickCount;
    @Setter
    private int prayerTicks;

    private int skillTicks;
    private int poisonTicks;
    private int statTicks;
    private int staminaTicks;
    /**
     * Maps each tracked NPC to the ticks it has left; getNpcTicks reads an NPC that is not in the
     * map as 0.
     */
    private Map<NPC, Integer> npcTicks = new HashMap<>();

    public int getNpcTicks(final NPC npc) {
        return this.npcTicks.getOrDefault(npc, 0);
    }

    public void resetPoisonAndStatTicks() {
        this.poisonTicks = 3;
        this.statTicks = 3;
    }

    public void startNpcTicks(final NPC npc) {
        // Calling this for an NPC that is already tracked restarts it at 21. It then drops one per
        // tick and is removed on the 21st tick.
        this.npcTicks.put(npc, 21);
    }

    public boolean hasStaminaTicks() {
        return this.staminaTicks > 0;
    }

    public boolean hasPrayerTicks() {
        return this.prayerTicks > 0;
    }

    @Subscribe
    public void onGameTick(final GameTick tick) {
        this.tickCount += 1;
        // Count down every tracked NPC and drop it once its timer runs out
        final Iterator<NPC> iterator = this.npcTicks.keySet().iterator();
        while (iterator.hasNext()) {
            final NPC npc = iterator.next();
            // An entry at 1 becomes 0 and is removed through the iterator. Removing it through the
            // map during the loop would throw ConcurrentModificationException. Writing to an
            // existing key is not a structural change, so the iterator stays valid.
            final int remaining = this.npcTicks.get(npc) - 1;
            if (remaining == 0) {
                iterator.remove();
            }
            else {
                this.npcTicks.put(npc, remaining);
            }
        }
        // Each countdown stops at zero rather than going negative. For example, startTimers sets
        // poisonTicks to 2, and after two ticks hasPoisonTicks is false.
        if (this.hasPrayerTicks()) {
            this.prayerTicks -= 1;
        }
        if (this.hasPoisonTicks()) {
            this.poisonTicks -= 1;
        }
        if (this.hasSkillTicks()) {
            this.skillTicks -= 1;
        }
        if (this.hasStaminaTicks()) {
            this.staminaTicks -= 1;
        }
        if (this.hasStatTicks()) {
            this.statTicks -= 1;
        }
    }

    public void resetAllTimers() {
        this.resetPoisonAndStatTicks();
        // skillTicks and prayerTicks are left as they are here.
        this.staminaTicks = 3;
    }

    public void startTimers(final int skillTicks) {
        this.skillTicks = skillTicks;
        this.poisonTicks = 2;
        this.staminaTicks = 2;
        this.statTicks = 2;
    }

    public void stop() {
        this.eventBus.unregister(this);
        this.setTickCount(0);
    }

    public void start() {
        this.eventBus.register(this);
        this.setTickCount(0);
    }

    public boolean hasSkillTicks() {
        return this.skillTicks > 0;
    }

    public boolean hasPoisonTicks() {
        return this.poisonTicks > 0;
    }

    public boolean hasStatTicks() {
        return this.statTicks > 0;
    }

    @Inject
    public TickTimers(final EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void resetSkillAndPoisonTicks() {
        this.skillTicks = 4;
        this.poisonTicks = 3;
    }
}
