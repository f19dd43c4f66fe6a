/*
 * Adds a durability line from the DurabilityTooltip module to the tooltip list that an item stack
 * builds, editing the returned list in place rather than replacing it.
 */
package net.melvilia.mixin;

import java.util.List;

import net.melvilia.Beacon;
import net.melvilia.modules.utility.DurabilityTooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// DurabilityTooltip: adds the module's durability line to item tooltips.
// require=0 and no-op when the module is off.
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    /**
     * Runs at RETURN, after vanilla has built the full list, and stops at the first missing piece:
     * mod instance, module, enabled state, line or list.
     */
    @Inject(method = "getTooltipLines", at = @At("RETURN"), require = 0)
    private void beacon$onTooltip(Item.TooltipContext tooltipContext, Player player,
                                  TooltipFlag tooltipFlag,
                                  CallbackInfoReturnable<List<Component>> cir) {
        if (Beacon.getInstance() == null) {
            return;
        }
        DurabilityTooltip mod = Beacon.getInstance().getModuleManager()
                .getByClass(DurabilityTooltip.class);
        if (mod == null || !mod.isEnabled()) {
            return;
        }
        // At runtime this mixin is the ItemStack itself; the cast goes through Object because the
        // compiler only sees the mixin type.
        ItemStack self = (ItemStack) (Object) this;
        Component line = mod.getDurabilityLine(self);
        if (line == null) {
            return;
        }
        List<Component> tooltip = cir.getReturnValue();
        if (tooltip == null) {
            return;
        }
        // Insert right after the item name; fall back to appending if the list is too short.
        if (tooltip.size() > 1) {
            // For a list holding the name and then one attribute line, the new line goes to index
            // 1 and the attribute shifts to index 2. A name-only list of size 1 gets the line
            // appended, which still places it right after the name.
            tooltip.add(1, line);
        } else {
            tooltip.add(line);
        }
    }
}
