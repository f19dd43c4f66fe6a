/*
 * Builds an extra tooltip line showing an item's remaining durability, coloured by how much is
 * left; the constructor stores a static instance so tooltip code can reach the module through
 * getInstance.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class DurabilityTooltip extends net.melvilia.module.Module {
    private final BooleanSetting showNumbers = bool("Numbers", "Show current/max", true);
    private final BooleanSetting showPercent = bool("Percent", "Show percentage", true);
    private final BooleanSetting colorCode = bool("Color", "Color-code by durability", true);

    private static DurabilityTooltip instance;

    public DurabilityTooltip() {
        super("DurabilityTooltip", "Exact durability in tooltips", Category.UTILITY);
        instance = this;
    }

    public static DurabilityTooltip getInstance() { return instance; }

    /**
     * Returns null when the module is disabled or the item can't be damaged, so callers must check
     * for it. The percentage is truncated: 150 left of 250 gives 60, which is not above 60 and so
     * is yellow. Above 60 is green, above 30 yellow, above 10 gold and the rest red, with grey
     * when colouring is off; with both parts on, the text reads 'Durability: 150/250 (60%)'.
     */
    public Component getDurabilityLine(ItemStack stack) {
        if (!isEnabled() || !stack.isDamageableItem()) return null;
        int remaining = stack.getMaxDamage() - stack.getDamageValue();
        int pct = (int)((float)remaining / stack.getMaxDamage() * 100);
        String prefix = colorCode.get() ? (pct > 60 ? "§a" : pct > 30 ? "§e" : pct > 10 ? "§6" : "§c") : "§7";
        StringBuilder sb = new StringBuilder(prefix).append("Durability: ");
        if (showNumbers.get()) sb.append(remaining).append("/").append(stack.getMaxDamage());
        if (showNumbers.get() && showPercent.get()) sb.append(" ");
        if (showPercent.get()) sb.append("(").append(pct).append("%)");
        return Component.literal(sb.toString());
    }
}
