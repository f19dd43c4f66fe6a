/*
 * Changes vanilla's block outline in buildGroup while BlockOutline is enabled. Two redirects
 * replace each submit's colour and width with the module's, and an injection at the end adds a
 * translucent filled box per submit when Fill Box is also on. The module is looked up on every
 * call, so a disabled or absent module leaves the outline as vanilla draws it.
 */
package net.melvilia.mixin;

import java.util.List;

import net.melvilia.Beacon;
import net.melvilia.modules.render.BlockOutline;
import net.minecraft.client.renderer.feature.ShapeOutlineFeatureRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ShapeOutlineFeatureRenderer.class)
public abstract class BlockOutlineMixin {

    @Redirect(
            method = "buildGroup",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/feature/ShapeOutlineFeatureRenderer$Submit;color()I")
    )
    private int beacon$outlineColor(ShapeOutlineFeatureRenderer.Submit submit) {
        BlockOutline mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(BlockOutline.class) : null;
        if (mod != null && mod.isEnabled()) return mod.getColor();
        // Falls back to the submit's own colour, and the width redirect below does the same.
        return submit.color();
    }

    @Redirect(
            method = "buildGroup",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/feature/ShapeOutlineFeatureRenderer$Submit;width()F")
    )
    private float beacon$outlineWidth(ShapeOutlineFeatureRenderer.Submit submit) {
        BlockOutline mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(BlockOutline.class) : null;
        if (mod != null && mod.isEnabled()) return mod.getWidth();
        return submit.width();
    }

    /**
     * With Fill Box on, each outlined block also gets a translucent box in the outline colour.
     */
    @Inject(method = "buildGroup", at = @At("TAIL"))
    private void beacon$fillBox(List<ShapeOutlineFeatureRenderer.Submit> submits, CallbackInfo ci) {
        BlockOutline mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(BlockOutline.class) : null;
        if (mod == null || !mod.isEnabled() || !mod.fillEnabled()) return;
        // The mask keeps the RGB and at most the 0x40 alpha bit, e.g. 0xFF00FF00 becomes
        // 0x4000FF00, while an alpha of 0x80 lacks that bit and becomes 0, an invisible box.
        for (ShapeOutlineFeatureRenderer.Submit submit : submits) {
            ((ShapeOutlineFeatureRenderer) (Object) this).addFilledBox(submit.pos(), mod.getColor() & 0x40FFFFFF);
        }
    }
}
