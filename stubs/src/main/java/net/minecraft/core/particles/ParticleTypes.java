// Stand-in for Minecraft's ParticleTypes: the particle kinds that the stand-in game knows.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Each kind is registered when this class first loads, so touching any field fills PARTICLE_TYPE;
 * unlike the game's, these types carry no codecs.
 */
public final class ParticleTypes {
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", new SimpleParticleType());
    public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType());
    public static final SimpleParticleType FIREWORK = register("firework", new SimpleParticleType());
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType());
    public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType());
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", new SimpleParticleType());
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType());
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", new SimpleParticleType());
    public static final SimpleParticleType PORTAL = register("portal", new SimpleParticleType());
    public static final SimpleParticleType EFFECT = register("effect", new SimpleParticleType());
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }
}
