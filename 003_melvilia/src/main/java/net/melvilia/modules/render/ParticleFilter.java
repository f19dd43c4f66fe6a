/*
 * Decides per particle type whether it is hidden, using three category toggles and then a random
 * density cut. Each check returns true on its first match, so the density drop only applies to
 * types the toggles let through.
 */
package net.melvilia.modules.render;

import java.util.Random;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;

public class ParticleFilter extends Module {

    private final BooleanSetting hidePotions =
        bool("Hide Potion Particles", "Potion swirls", false);
    private final BooleanSetting hideExplosions =
        bool("Hide Explosions", "Explosion particles", false);
    private final BooleanSetting hidePortals =
        bool("Hide Portal Particles", "Portal specks", false);
    private final IntSetting density =
        integer("Particle Density", "0-100%", 100, 0, 100);

    /**
     * Unseeded and shared by every call, so which particles survive differs from run to run.
     */
    private final Random random = new Random();

    public ParticleFilter() {
        super("ParticleFilter", "Clean up heavy particle clutter", Category.RENDER);
    }

    public boolean shouldHide(ParticleType<?> type) {
        if (!isEnabled() || type == null) {
            return false;
        }

        if (hideExplosions.get()
            && (type == ParticleTypes.EXPLOSION
            || type == ParticleTypes.EXPLOSION_EMITTER
            || type == ParticleTypes.SMOKE
            || type == ParticleTypes.LARGE_SMOKE)) {
            return true;
        }

        if (hidePortals.get()
            && (type == ParticleTypes.PORTAL || type == ParticleTypes.END_ROD)) {
            return true;
        }

        if (hidePotions.get() && type == ParticleTypes.EFFECT) {
            return true;
        }

        // Below 100%, randomly drop particles so roughly `d` percent survive.
        int d = density.get();
        // With density 70, nextInt(100) yields 0..99 and values 70..99 hide the particle, about 30
        // in 100; density 0 hides everything without drawing a number.
        return d < 100 && (d == 0 || random.nextInt(100) >= d);
    }
}
