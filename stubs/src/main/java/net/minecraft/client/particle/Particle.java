// Stand-in for Minecraft's Particle: one particle moving for its lifetime.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class Particle {
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    /**
     * The lifetime is fixed at 20 ticks here. Minecraft's Particle picks a random lifetime.
     */
    protected int lifetime = 20;

    public Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        x += xd;
        y += yd;
        z += zd;
        age++;
    }

    public boolean isAlive() {
        return age < lifetime;
    }
}
