// Stand-in for Minecraft's MobEffects: the status effects that the stand-in game knows.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed");
    public static final Holder<MobEffect> NAUSEA = register("nausea");
    public static final Holder<MobEffect> BLINDNESS = register("blindness");
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision");
    public static final Holder<MobEffect> DARKNESS = register("darkness");

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name) {
        // Each effect is registered as a bare MobEffect here, while the game gives each one a
        // category and a colour.
        return BuiltInRegistries.MOB_EFFECT.register(Identifier.withDefaultNamespace(name), new MobEffect());
    }
}
