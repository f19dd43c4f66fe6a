/*
 * Gives TextFieldProtect a veto over every insertion into any EditBox. Each insertText call asks
 * the module first, and a refused insert is cancelled before vanilla touches the field, which
 * keeps its previous content.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.misc.TextFieldProtect;
import net.minecraft.client.gui.components.EditBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injected into {@link EditBox} to apply {@link TextFieldProtect}'s paste filtering.
 * Inserted text that the module rejects is dropped.
 */
@Mixin(EditBox.class)
public abstract class EditBoxMixin {

    @Inject(method = "insertText", at = @At("HEAD"), cancellable = true)
    private void beacon$onInsertText(String text, CallbackInfo ci) {
        TextFieldProtect mod = Beacon.getInstance() != null
            ? Beacon.getInstance().getModuleManager().getByClass(TextFieldProtect.class)
            : null;
        // When the module instance is missing, every insert goes through.
        if (mod == null) return;

        if (!mod.shouldAllowPaste(text)) {
            ci.cancel();
        }
    }
}
