package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.ConfettiOnAdvancement;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * ConfettiOnAdvancement — hooks {@link ToastManager#addToast(Toast)} and notifies
 * the module when the toast is an {@link AdvancementToast}. Gated on the module's
 * own enabled flag.
 */
@Mixin(ToastManager.class)
public abstract class ToastManagerMixin {

    /**
     * Called once per addToast call, before the manager does anything with the toast.
     */
    @Inject(method = "addToast", at = @At("HEAD"))
    private void beacon$onToast(Toast toast, CallbackInfo ci) {
        // Non-advancement toasts return before any Beacon lookup.
        if (!(toast instanceof AdvancementToast)) return;
        if (Beacon.getInstance() == null) return;
        ConfettiOnAdvancement mod = Beacon.getInstance().getModuleManager()
                .getByClass(ConfettiOnAdvancement.class);
        // The module may be absent or disabled. In either case the toast passes through unnoticed.
        if (mod != null && mod.isEnabled()) mod.onAdvancementEarned();
    }
}
