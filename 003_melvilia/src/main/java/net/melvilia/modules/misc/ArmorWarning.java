/*
 * Checks the four worn armor slots each tick and posts one chat warning, with an optional anvil
 * sound, when any damageable piece falls below the threshold percentage of its durability. The
 * warned flag latches after a warning and is reset only when no piece is low or when the module is
 * enabled. A five-second gap since the last warning is also required.
 */
package net.melvilia.modules.misc;

import net.melvilia.module.Category;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.sounds.SoundEvents;

public class ArmorWarning extends net.melvilia.module.Module {

    private final IntSetting threshold = integer("Threshold %", "Warn below this %", 15, 5, 50);
    private final net.melvilia.module.setting.BooleanSetting soundWarning =
        bool("Sound", "Play warning sound", true);

    private boolean warned = false;
    private long lastWarn = 0;

    @Override
    protected void onEnable() { warned = false; }

    private static final net.minecraft.world.entity.EquipmentSlot[] ARMOR_SLOTS = {
        net.minecraft.world.entity.EquipmentSlot.HEAD,
        net.minecraft.world.entity.EquipmentSlot.CHEST,
        net.minecraft.world.entity.EquipmentSlot.LEGS,
        net.minecraft.world.entity.EquipmentSlot.FEET
    };

    @Override
    public void onTick() {
        if (mc.player == null) return;
        boolean anyLow = false;
        String lowest = "";
        int lowestPct = 100;

        for (var slot : ARMOR_SLOTS) {
            var armor = mc.player.getItemBySlot(slot);
            if (armor.isEmpty() || !armor.isDamageableItem()) continue;
            // Remaining durability as a truncated percentage: max 250 with 230 damage gives
            // 20/250*100 = 8.
            int pct = (int)((float)(armor.getMaxDamage() - armor.getDamageValue()) / armor.getMaxDamage() * 100);
            if (pct < threshold.get()) {
                anyLow = true;
                // Tracks the lowest-percentage piece for the message; on a tie the earlier slot is
                // kept.
                if (pct < lowestPct) {
                    lowestPct = pct;
                    lowest = armor.getHoverName().getString();
                }
            }
        }

        if (anyLow && !warned && System.currentTimeMillis() - lastWarn > 5000) {
            warned = true; lastWarn = System.currentTimeMillis();
            info("§c⚠ Armor critical! §e" + lowest + " §7at §c" + lowestPct + "%");
            if (soundWarning.get()) mc.player.playSound(SoundEvents.ANVIL_LAND, 0.5f, 1.5f);
        } else if (!anyLow) { warned = false; }
    }

    public ArmorWarning() {
        super("ArmorWarning", "Alerts when armor durability is critically low", Category.MISC);
    }
}
