// Stand-in for Minecraft's ClientLevel: the client's world with its entities; sounds and particles go to the client's engines.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension);
        this.minecraft = minecraft;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        addEntity(entity);
        return true;
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        minecraft.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    /** Plays only when the player is the local one: other sources' sounds come from the server. */
    @Override
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        if (player == minecraft.player) {
            playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        // The distanceDelay flag is ignored in this stub, so every sound plays at once.
        // Minecraft's ClientLevel delays the sound by its distance from the listener when the flag
        // is set.
        minecraft.getSoundManager().play(new SoundInstance(sound.location(), source, volume, pitch, x, y, z));
    }

    /** Each burst throws firework sparks and sounds a blast (large for big shapes) and a twinkle when it has one. */
    @Override
    public void createFireworks(double x, double y, double z, double dx, double dy, double dz,
                                List<FireworkExplosion> explosions, boolean hasTrail) {
        // This stub makes the whole burst at once: a flat ring of 16 or 32 spark particles with
        // 0.2 speed added to the given motion, plus the sounds. Minecraft instead adds a starter
        // particle that spawns the sparks and plays the sounds over the following ticks.
        for (FireworkExplosion explosion : explosions) {
            boolean large = explosion.shape() == FireworkExplosion.Shape.LARGE_BALL;
            for (int i = 0; i < (large ? 32 : 16); i++) {
                double angle = Math.PI * 2 * i / (large ? 32 : 16);
                addParticle(ParticleTypes.FIREWORK, x, y, z, dx + Math.cos(angle) * 0.2, dy, dz + Math.sin(angle) * 0.2);
            }
            playLocalSound(x, y, z, large ? SoundEvents.FIREWORK_ROCKET_LARGE_BLAST : SoundEvents.FIREWORK_ROCKET_BLAST,
                    SoundSource.AMBIENT, 20.0F, 1.0F, false);
            if (explosion.hasTwinkle()) {
                playLocalSound(x, y, z, SoundEvents.FIREWORK_ROCKET_TWINKLE, SoundSource.AMBIENT, 20.0F, 1.0F, false);
            }
        }
    }
}
