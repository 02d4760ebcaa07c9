/*
 * Turns on the task's offensive prayers while the local player has a target, and turns every
 * prayer off when out of combat or when no prayers are listed. Each performAction call advances a
 * private tick counter and makes at most one prayer change, so several prayers come on over
 * successive ticks. Two event handlers push a cooldown four ticks ahead whenever the player's own
 * attack is seen landing: a projectile aimed at the player's target when none of
 * NpcFilters.weaponIds is worn, or a hitsplat on a living target when one is. Re-enabling waits
 * until the counter catches up.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Iterator;
import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enabling offensive prayers", priority = 100, register = true)
public class OffensivePrayerTask extends GauntletTask {
   private static void initConstants() {
      constants = new int[5];
      constants[0] = "   ".length();
      constants[1] = (0x8F ^ 0x89) & ~(0x91 ^ 0x97);
      constants[2] = " ".length();
      constants[3] = "  ".length();
      constants[4] = "    ".length();
   }

   private static int[] constants;
   // Tick from which offensive prayers may be toggled on again after an attack landed.
   private int cooldownUntil;
   /**
    * Counts performAction calls from zero; it is only compared with cooldownUntil, so it never
    * needs resetting.
    */
   private int tickCount = constants[1];

   /**
    * Returns true only when it changed a prayer state. A null or empty list from getActivePrayers
    * disables everything, and combat means the local player is interacting with something.
    * Enabling needs tickCount >= cooldownUntil: with cooldownUntil at 14, ticks 12 and 13 return
    * false and tick 14 proceeds.
    */
   private boolean enableOffensivePrayers() {
      List prayers = this.getActivePrayers();
      if (notNull(prayers) && !isTrue(prayers.isEmpty() ? 1 : 0)) {
         int inCombat;
         if (notNull(Players.getLocal().getInteracting())) {
            inCombat = constants[2];
            "".length();
            if (" ".length() == 0) {
               return ((0x15 ^ 0x19) & ~(0x26 ^ 0x2A)) != 0;
            }
         } else {
            inCombat = constants[1];
         }

         if (isZero(inCombat) && isTrue(Prayers.anyActive() ? 1 : 0)) {
            return this.deactivatePrayers();
         } else {
            if (isTrue(inCombat) && (!isDifferent(this.tickCount, this.cooldownUntil) || isGreater(this.tickCount, this.cooldownUntil))) {
               Iterator iterator = prayers.iterator();

               while(isTrue(iterator.hasNext() ? 1 : 0)) {
                  // Only the first disabled prayer is toggled before returning, so there is at
                  // most one click per tick.
                  Prayer prayer = (Prayer)iterator.next();
                  if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                     Prayers.toggle(prayer);
                     return constants[2] != 0;
                  }

                  "".length();
                  if ((93 + 133 - 160 + 79 ^ 2 + 11 - -39 + 97) <= 0) {
                     return ((230 + 140 - 230 + 107 ^ 187 + 63 - 176 + 120) & (0x7A ^ 0x59 ^ (0x2A ^ 0x3C) ^ -" ".length())) != 0;
                  }
               }
            }

            return constants[1] != 0;
         }
      } else {
         return this.deactivatePrayers();
      }
   }

   /**
    * Returns false when no prayer is on, so a caller sees true only after disableAll actually ran.
    */
   private boolean deactivatePrayers() {
      if (isZero(Prayers.anyActive() ? 1 : 0)) {
         return constants[1] != 0;
      } else {
         Prayers.disableAll();
         return constants[2] != 0;
      }
   }

   /**
    * Acts only when none of NpcFilters.weaponIds is equipped. The hitsplat handler covers the
    * opposite case, so exactly one of the two sets the cooldown for a given loadout.
    */
   @Subscribe
   public void onProjectileSpawned(ProjectileSpawned event) {
      if (isTrue(Equipment.contains(NpcFilters.weaponIds) ? 1 : 0)) {
         return;
      }

      Actor target = event.getProjectile().getInteracting();
      if (isNull(target)) {
         return;
      }

      Player local = Players.getLocal();
      if (notNull(local) && isSame(target, local.getInteracting())) {
         // For example, a projectile seen at tick 10 sets cooldownUntil to 14.
         this.cooldownUntil = this.tickCount + constants[4];
      }

   }

   /**
    * The counter is incremented before the check, so the first call runs at tick 1, already past
    * the initial cooldown of zero.
    */
   @Override
   public boolean performAction() {
      this.tickCount += constants[2];
      return this.enableOffensivePrayers();
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   /**
    * Registers the task under three categories, filling a three-slot array by index before passing
    * it to the superclass.
    */
   @Inject
   public OffensivePrayerTask(TaskContext context) {
      TaskCategory[] categories = new TaskCategory[constants[0]];
      categories[constants[1]] = TaskCategory.FIRST_ROTATION_EXPLORE;
      categories[constants[2]] = TaskCategory.DEMI_BOSS_EXPLORE;
      categories[constants[3]] = TaskCategory.EXTRA_FOOD_EXPLORE;
      super(context, categories);
      this.cooldownUntil = constants[1];
   }

   private static boolean notNull(Object value) {
      return value != null;
   }

   private static boolean isSame(Object first, Object second) {
      return first == second;
   }

   @Subscribe
   public void onHitsplatApplied(HitsplatApplied event) {
      if (isZero(Equipment.contains(NpcFilters.weaponIds) ? 1 : 0)) {
         return;
      }

      Player local = Players.getLocal();
      if (isNull(local)) {
         return;
      }

      NPC target = (NPC)local.getInteracting();
      // A hit on a target that is already dead leaves the cooldown unchanged.
      if (isSame(event.getActor(), target) && !isTrue(target.isDead() ? 1 : 0)) {
         this.cooldownUntil = this.tickCount + constants[4];
      }

   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   static {
      initConstants();
   }

   private static boolean isDifferent(int first, int second) {
      return first != second;
   }

   private static boolean isGreater(int first, int second) {
      return first > second;
   }
}
