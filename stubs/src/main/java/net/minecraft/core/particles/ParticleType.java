// Stand-in for Minecraft's ParticleType: a kind of particle, named by its registry entry.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
