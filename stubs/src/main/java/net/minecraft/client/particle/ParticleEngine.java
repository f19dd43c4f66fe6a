// Stand-in for Minecraft's ParticleEngine: the live particles, created (and printed) where the level spawns them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // Every type becomes a plain Particle here. Minecraft builds each one through the provider
        // registered for its type.
        Particle particle = new Particle(options, x, y, z, xd, yd, zd);
        System.out.printf(Locale.ROOT, "[particle] %s at %.1f,%.1f,%.1f%n",
                BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()).getPath(), x, y, z);
        particles.add(particle);
        return particle;
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }
}
