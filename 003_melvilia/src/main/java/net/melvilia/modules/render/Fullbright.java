/*
 * Turns on brightness in one of three modes and keeps game state matching the chosen mode. In
 * POTION mode each tick keeps a night-vision effect on the player. GAMMA and LUMINANCE only expose
 * answers through isGammaMode and getLuminance for callers to act on. Enabling, disabling and
 * every setting change go through refreshLighting, which rebuilds chunk meshes whenever luminance
 * mode is on now or was on at the last refresh.
 */
package net.melvilia.modules.render;

import net.melvilia.mixin.MobEffectInstanceAccessor;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LightLayer;

public final class Fullbright extends Module {

    public enum Mode {
        GAMMA,
        POTION,
        LUMINANCE
    }

    private final EnumSetting<Mode> mode = enumeration("Mode", "Gamma, night-vision potion, or minimum luminance", Mode.GAMMA);
    private final EnumSetting<LightLayer> lightType = enumeration("Light Type", "Light layer affected in Luminance mode", LightLayer.BLOCK);
    /**
     * Bounded to 0..15, the same range as a light layer level.
     */
    private final IntSetting minimumLightLevel = integer("Minimum Light Level", "Minimum level in Luminance mode", 8, 0, 15);
    /**
     * True when the meshes were last rebuilt with luminance mode active, so turning the mode off
     * knows a rebuild is still owed.
     */
    private boolean luminanceMeshed;

    public Fullbright() {
        super("Fullbright", "Lights up the world using Meteor-style gamma, potion or luminance modes",
            Category.RENDER);
        mode.onChanged(value -> {
            if (isEnabled()) {
                // Leaving POTION while enabled removes the effect at once; otherwise it would stay
                // until it ran out.
                if (value != Mode.POTION) {
                    disableNightVision();
                }
                refreshLighting();
            }
        });
        lightType.onChanged(value -> refreshLighting());
        minimumLightLevel.onChanged(value -> refreshLighting());
    }

    @Override
    protected void onEnable() {
        refreshLighting();
    }

    @Override
    protected void onDisable() {
        // Only POTION mode removes night vision, so an effect the player already had is left alone
        // in the other modes.
        if (mode.get() == Mode.POTION) {
            disableNightVision();
        }
        refreshLighting();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mode.get() != Mode.POTION) {
            return;
        }

        // The effect is re-wrapped as a registry holder each tick and used both to look up and to
        // add the effect.
        Holder<MobEffect> nightVision = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(MobEffects.NIGHT_VISION.value());
        MobEffectInstance instance = mc.player.getEffect(nightVision);
        if (instance == null) {
            // A missing effect is added with a 420-tick duration and amplifier 0; an existing one
            // below 420 is raised back to 420, so it never runs out while this mode ticks.
            mc.player.addEffect(new MobEffectInstance(nightVision, 420, 0));
        } else if (instance.getDuration() < 420) {
            ((MobEffectInstanceAccessor) instance).beacon$setDuration(420);
        }
    }

    public int getLuminance(LightLayer layer) {
        // With the BLOCK layer selected and level 8, getLuminance(BLOCK) returns 8 and
        // getLuminance(SKY) returns 0, as does any layer when disabled or in another mode.
        return isEnabled() && mode.get() == Mode.LUMINANCE && layer == lightType.get()
            ? minimumLightLevel.get()
            : 0;
    }

    public boolean isGammaMode() {
        return isEnabled() && mode.get() == Mode.GAMMA;
    }

    private void disableNightVision() {
        if (mc.player == null) {
            return;
        }
        Holder<MobEffect> nightVision = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(MobEffects.NIGHT_VISION.value());
        if (mc.player.hasEffect(nightVision)) {
            mc.player.removeEffect(nightVision);
        }
    }

    // Rebuilds chunk meshes when luminance mode turns on, or when it was on and turns off.
    private void refreshLighting() {
        boolean luminance = isEnabled() && mode.get() == Mode.LUMINANCE;
        if ((luminance || luminanceMeshed) && mc.levelRenderer != null) {
            MinecraftCompat.refreshLevelRenderer(mc);
        }
        // Updated even when levelRenderer is null, so a refresh skipped then is not repeated
        // later.
        luminanceMeshed = luminance;
    }
}
