/*
 * Two injections into first-person hand rendering. One, at the start of renderHandsWithItems, can
 * cancel all hand drawing for Freecam. The other runs just before each renderItem call in
 * renderArmWithItem and adds ViewmodelTweaks' offset and scale to the pose stack.
 */
package net.melvilia.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.melvilia.Beacon;
import net.melvilia.modules.render.Freecam;
import net.melvilia.modules.render.ViewmodelTweaks;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Moves and scales the first-person held items (ViewmodelTweaks) and hides them while Freecam says so. */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    @Inject(method = "renderHandsWithItems", at = @At("HEAD"), cancellable = true)
    private void beacon$freecamHands(float partialTick, PoseStack poseStack, AbstractClientPlayer player, CallbackInfo ci) {
        // With no Freecam instance the hands are drawn as usual.
        Freecam freecam = Freecam.get();
        if (freecam != null && !freecam.renderHands()) {
            // Cancelling at HEAD skips the whole method, so neither hand nor item is rendered for
            // that call.
            ci.cancel();
        }
    }

    /** Applied to the item's own pose, after vanilla has placed the hand; the getters are neutral while disabled. */
    @Inject(method = "renderArmWithItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lcom/mojang/blaze3d/vertex/PoseStack;)V"))
    private void beacon$viewmodel(AbstractClientPlayer player, InteractionHand hand, ItemStack stack, PoseStack poseStack,
                                  CallbackInfo ci) {
        // The module is looked up even when disabled; at that point its getters are expected to
        // leave the pose unchanged.
        ViewmodelTweaks mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(ViewmodelTweaks.class) : null;
        if (mod == null) {
            return;
        }
        // Translation comes before scaling, so the offsets are applied in unscaled units and the
        // scale acts around the moved origin.
        poseStack.translate((float) mod.getOffsetX(), (float) mod.getOffsetY(), (float) mod.getOffsetZ());
        float scale = (float) mod.getScale();
        poseStack.scale(scale, scale, scale);
    }
}
