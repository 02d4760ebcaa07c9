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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(priority = 4, name = "Making potion")
public class PotionMakingTask extends GauntletTask {
    private static final String[] STRINGS = {
            decryptBlowfish("", ""),
            decryptDes("", "")
    };

    private final TickTimers timers;

    @Inject
    public PotionMakingTask(TaskContext ctx, TickTimers timers) {
        super(ctx, new TaskCategory[]{TaskCategory.FIRST_ROTATION_EXPLORE, TaskCategory.DEMI_BOSS_EXPLORE, TaskCategory.FIRST_ROTATION_CREATE, TaskCategory.PREPARE_BOSS_FIGHT, TaskCategory.AFK, TaskCategory.EXTRA_FOOD_EXPLORE, TaskCategory.BOSS_FIGHT});
        this.timers = timers;
    }

    @Override
    public boolean performAction() {
        var local = Players.getLocal();
        if (local == null || (!local.isMoving() && context.isWaiting())) return false;
        if (!context.isWaiting() && timers.hasSkillTicks()) return false;

        int potionsLeft = context.getPotionTarget() - Inventory.getCount(item -> GameIds.POTION_IDS.contains(item.getId()));
        if (context.getCategory() == TaskCategory.EXTRA_FOOD_EXPLORE && potionsLeft == 0 && FishType.CRYSTAL_DUST.getAmount() > 0) {
            var crystalDust = Inventory.getFirst(FishType.CRYSTAL_DUST.getIds());
            if (crystalDust != null) {
                crystalDust.interact(STRINGS[0]);
                return true;
            }
        }

        if (!needsCrystalDust()) {
            var shardTool = Inventory.getFirst(item -> NpcFilters.SHARD_TOOL_IDS.contains(item.getId()));
            if (shardTool != null) {
                shardTool.interact(STRINGS[1]);
                return true;
            }
        }

        if (context.getPotionTarget() == 0) return false;

        if (combineShardWithVial()) return true;

        var herb = Inventory.getFirst(item -> FishType.HERB.getItemIds().contains(item.getId()));
        var vial = Inventory.getFirst(item -> NpcFilters.UNFINISHED_POTION_IDS.contains(item.getId()));
        if (herb == null && vial == null) return false;

        if (!useOnVial(herb) && !useCrystalDustOn(vial)) return false;
        timers.startTimers(3);
        return true;
    }

    private boolean needsCrystalDust() {
        int potionTarget = context.getPotionTarget();
        return FishType.CRYSTAL_DUST.getAmount() < 10 * potionTarget && Inventory.getCount(item -> GameIds.POTION_IDS.contains(item.getId())) < potionTarget;
    }

    private boolean combineShardWithVial() {
        int potionTarget = context.getPotionTarget();
        int needsCrystalShards = countPotionIngredients() * 10 + (potionTarget + 1) * 20;
        if (FishType.CRYSTAL_SHARD.getAmount() < needsCrystalShards && context.getCategory() != TaskCategory.EXTRA_FOOD_EXPLORE) return false;

        int potionsLeft = potionTarget - Inventory.getCount(item -> GameIds.POTION_IDS.contains(item.getId()));
        if (FishType.CRYSTAL_DUST.getAmount() >= 10 * potionsLeft) return false;

        var crystalShard = Inventory.getFirst(FishType.CRYSTAL_SHARD.getIds());
        if (crystalShard == null || crystalShard.getQuantity() < 10 * countPotionIngredients()) return false;
        var shardTool = Inventory.getFirst(item -> NpcFilters.SHARD_TOOL_IDS.contains(item.getId()));
        if (shardTool == null) return false;
        crystalShard.useOn(shardTool);
        return true;
    }

    private boolean useOnVial(Item item) {
        if (item == null) return false;
        // the filled vial's id follows the empty vial's id
        var vial = Inventory.getFirst(item1 -> EquipKind.VIAL.getItemIds().contains(item1.getId() - 1));
        if (vial == null) return false;
        item.useOn(vial);
        return true;
    }

    private boolean useCrystalDustOn(Item vial) {
        if (vial == null) return false;
        var crystalDust = Inventory.getFirst(FishType.CRYSTAL_DUST.getIds());
        if (crystalDust == null || crystalDust.getQuantity() < countPotionIngredients() * 10) return false;
        crystalDust.useOn(vial);
        return true;
    }

    private int countPotionIngredients() {
        return Inventory.getCount(EquipKind.VIAL.getIds()) + Inventory.getCount(item -> NpcFilters.UNFINISHED_POTION_IDS.contains(item.getId()));
    }

    // Decodes a Base64 string encrypted with Blowfish under a hashed key.
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string encrypted with DES under a hashed key.
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
