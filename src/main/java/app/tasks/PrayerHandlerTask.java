/*
 * Drives the player's protection prayers on each run. When prayer points reach zero it drinks from
 * an inventory potion. It drops all prayers when the shared TaskContext is inactive, has no
 * navigator, or when the player stands in the navigator's safe area. Otherwise it protects against
 * the nearest reachable boss-type NPC or, failing that, against melee from any NPC targeting the
 * player within three tiles, and with no threat it disables every prayer. Returning true means a
 * prayer was changed, and the whole handler is skipped while a certain varbit equals one.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers", priority = 100)
public class PrayerHandlerTask extends Task {
   /**
    * Holds the single decrypted interaction action, filled once in the static initializer.
    */
   private static String[] strings;
   private final GauntletConfig gauntletConfig;
   /**
    * Shared context whose active flag and navigator gate every prayer decision below.
    */
   private final TaskContext prayerContext;
   /**
    * Index 1 holds one and index 2 zero, so constants[1] != 0 reads as true and constants[2] != 0
    * as false. Index 0 is the varbit id read in run, index 3 the three-tile melee radius and index
    * 4 the cipher mode.
    */
   private static int[] constants;

   @Inject
   public PrayerHandlerTask(GauntletConfig gauntletConfig, TaskContext prayerContext) {
      this.gauntletConfig = gauntletConfig;
      this.prayerContext = prayerContext;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   /**
    * Relies on constants already being set, both for the array length of one and for the slot
    * index of zero.
    */
   private static void initStrings() {
      strings = new String[constants[1]];
      strings[constants[2]] = decryptString("SO7ERKE8YO4=", "KZRPW");
   }

   /**
    * Prayer points are checked first because no prayer can be activated at zero. Drinking returns
    * false even when an item was used, so the result reports prayer toggles only.
    */
   @Override
   public boolean run() {
      Player local = Players.getLocal();
      if (notNull(local) && !isEqual(Vars.getBit(constants[0]), constants[1])) {
         if (isZero(Prayers.getPoints())) {
            // Takes the first item whose id is in GameIds.POTION_IDS; with none present the task
            // returns false without acting.
            Item restoreItem = Inventory.getFirst((item) -> {
               return GameIds.POTION_IDS.contains(item.getId());
            });
            if (isNull(restoreItem)) {
               return constants[2] != 0;
            } else {
               restoreItem.interact(strings[constants[2]]);
               return constants[2] != 0;
            }
         } else if (!isTrue(this.prayerContext.isActive() ? 1 : 0) || isNull(this.prayerContext.getNavigator()) || isTrue(this.prayerContext.getNavigator().getSafeArea().contains(local.getWorldLocation()) ? 1 : 0)) {
            if (isTrue(Prayers.anyActive() ? 1 : 0)) {
               Prayers.disableAll();
               return constants[1] != 0;
            } else {
               return constants[2] != 0;
            }
         } else {
            // A boss threat takes precedence over the generic melee fallback below.
            Prayer prayer = this.chooseNearestNpcPrayer();
            if (notNull(prayer)) {
               // With flicking enabled, the prayer is flicked on every run and reported as a
               // change. Otherwise it is toggled only when it is off.
               if (isTrue(this.gauntletConfig.flickMonsters() ? 1 : 0)) {
                  Prayers.flick(List.of(prayer));
                  "".length();
                  return constants[1] != 0;
               } else if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                  Prayers.toggle(prayer);
                  return constants[1] != 0;
               } else {
                  return constants[2] != 0;
               }
            } else {
               int underAttack;
               // Any living NPC within a few tiles that targets the player and can see them
               if (isZero(NPCs.getAll((npc) -> {
                  int matches;
                  // Distance is compared inclusively, so an NPC exactly three tiles away still
                  // counts.
                  if (isZero(npc.isDead() ? 1 : 0) && isAtMost(npc.getWorldLocation().distanceTo(local.getWorldLocation()), constants[3]) && isSame(npc.getInteracting(), local) && isTrue(npc.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), local.getWorldLocation()) ? 1 : 0)) {
                     matches = constants[1];
                     "".length();
                     if (" ".length() < 0) {
                        return ((0x1D ^ 0x41) & ~(0x24 ^ 0x78) & 1) != 0;
                     }
                  } else {
                     matches = constants[2];
                  }

                  return (matches & 1) != 0;
               }).isEmpty() ? 1 : 0)) {
                  underAttack = constants[1];
                  "".length();
                  if ((0xC6 ^ 0xC2) == " ".length()) {
                     return ((0xAC ^ 0xA1) & ~(0x39 ^ 0x34) & 1) != 0;
                  }
               } else {
                  underAttack = constants[2];
               }

               if (isTrue(underAttack)) {
                  List meleePrayers = List.of(Prayer.PROTECT_FROM_MELEE);
                  if (isTrue(this.gauntletConfig.flickMonsters() ? 1 : 0)) {
                     Prayers.flick(meleePrayers);
                     "".length();
                     return constants[1] != 0;
                  } else if (isZero(Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE) ? 1 : 0)) {
                     Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
                     return constants[1] != 0;
                  } else {
                     "".length();
                     if ("   ".length() < 0) {
                        return ((0xDD ^ 0xBC ^ (0x3D ^ 0x6D)) & (56 + 73 - 55 + 87 ^ 28 + 42 - -73 + 1 ^ -" ".length()) & 1) != 0;
                     } else {
                        return constants[2] != 0;
                     }
                  }
               } else {
                  // Reached only when nothing threatens the player. It returns true even if no
                  // prayer was on, unlike the safe-area branch above.
                  Prayers.disableAll();
                  return constants[1] != 0;
               }
            }
         }
      } else {
         return constants[2] != 0;
      }
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   /**
    * Returns null when the local player, their room or a qualifying NPC is missing. It must only
    * be called after the navigator is known to be non-null.
    */
   private Prayer chooseNearestNpcPrayer() {
      Player local = Players.getLocal();
      if (isNull(local)) {
         return null;
      } else {
         Room room = this.prayerContext.getNavigator().getRoomAt(local.getWorldLocation());
         if (isNull(room)) {
            return null;
         } else {
            List adjacentRooms = this.prayerContext.getNavigator().getAdjacentRooms(room);
            // NPCs.getNearest picks the closest NPC that passes this filter, and NPCs with no Boss
            // mapping are always excluded.
            NPC nearest = NPCs.getNearest((npc) -> {
               Boss boss = Boss.fromNpcId(npc.getId());
               if (isNull(boss)) {
                  return constants[2] != 0;
               } else if (isSame(local.getInteracting(), npc)) {
                  return constants[1] != 0;
               } else {
                  Room npcRoom = this.prayerContext.getNavigator().getRoomAt(npc.getWorldLocation());
                  // Rooms are compared by reference. An NPC outside both the player's room and its
                  // adjacent rooms is ignored.
                  if (isDifferent(npcRoom, room) && isZero(adjacentRooms.contains(npcRoom) ? 1 : 0)) {
                     return constants[2] != 0;
                  } else if (isZero(local.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), npc.getWorldArea()) ? 1 : 0)) {
                     return constants[2] != 0;
                  } else {
                     int inRange;
                     // Range is inclusive: a boss with attack range 10 counts at distance 10 but
                     // not at 11.
                     if (isAtLeast(boss.getAttackRange(), npc.getWorldLocation().distanceTo(local.getWorldLocation()))) {
                        inRange = constants[1];
                        "".length();
                        if ((0x30 ^ 0x34) < 0) {
                           return ((0x18 ^ 0x29) & ~(0x48 ^ 0x79) & 1) != 0;
                        }
                     } else {
                        inRange = constants[2];
                     }

                     return (inRange & 1) != 0;
                  }
               }
            });
            if (isNull(nearest)) {
               return null;
            } else {
               // The boss is looked up again from the chosen NPC's id to read its protection
               // prayer.
               Boss nearestBoss = Boss.fromNpcId(nearest.getId());
               return isNull(nearestBoss) ? null : nearestBoss.getProtectionPrayer();
            }
         }
      }
   }

   private static void initConstants() {
      constants = new int[5];
      constants[0] = ~0x1804 & 0x3BDD;
      constants[1] = " ".length();
      constants[2] = (8 ^ 0x15) & ~(0xB9 ^ 0xA4);
      constants[3] = "   ".length();
      constants[4] = "  ".length();
   }

   // Decodes a Base64 Blowfish-encrypted string using the MD5 digest of the key.
   private static String decryptString(String encoded, String key) {
      try {
         // The MD5 digest yields a 16-byte key, which is within the key lengths Blowfish accepts.
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         // constants[4] is two, the value of Cipher.DECRYPT_MODE.
         cipher.init(constants[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private static boolean notNull(Object value) {
      return value != null;
   }

   private static boolean isSame(Object first, Object second) {
      return first == second;
   }

   private static boolean isDifferent(Object first, Object second) {
      return first != second;
   }

   private static boolean isAtLeast(int first, int second) {
      return first >= second;
   }

   private static boolean isAtMost(int first, int second) {
      return first <= second;
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   static {
      // The order matters: initStrings and decryptString both index constants, so initConstants
      // must run first or they throw NullPointerException.
      initConstants();
      initStrings();
   }
}
