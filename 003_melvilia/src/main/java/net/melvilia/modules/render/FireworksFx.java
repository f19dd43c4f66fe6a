package net.melvilia.modules.render;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.level.Level;

/**
 * Shared, client-side firework effects for Beacon's cosmetic level-up flourishes.
 *
 * <ul>
 *   <li>{@link #launch} queues rockets that climb with a particle trail and then burst through
 *       {@link Level#createFireworks} using real {@link FireworkExplosion} components.</li>
 *   <li>{@link #confetti} spawns a local pop of coloured dust and end-rod particles around a point.</li>
 * </ul>
 *
 * <p>Rockets advance in {@link #tick}; at most {@code MAX_PENDING} are queued, the oldest being
 * dropped first.</p>
 */
public final class FireworksFx {

    private FireworksFx() {}

    /**
     * One shared generator for trail jitter, blast pitch and confetti scatter.
     */
    private static final Random RND = new Random();

    /**
     * Rockets waiting to burst, oldest first; only launch adds and only tick or clear removes.
     */
    private static final List<Rocket> PENDING = new ArrayList<>();
    /**
     * Cap on queued rockets so a burst of level-ups cannot grow the queue without bound.
     */
    private static final int MAX_PENDING = 96;

    /** One queued rocket: climbs, then detonates into a multi-burst firework. */
    private static final class Rocket {
        private final Level level;
        private double x, y;
        private final double z;
        private final double launchVelocity = 0.2;
        private final int lifeTicks;
        private int tick;
        private final List<Burst> bursts;
        private final boolean sound;

        /**
         * lifeTicks arrives already raised to at least 6 by launch, so velocity never divides by
         * zero.
         */
        private Rocket(Level level, double x, double y, double z, int lifeTicks, List<Burst> bursts, boolean sound) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.lifeTicks = lifeTicks;
            // Snapshot of the caller's list, so later edits to that list do not change this
            // rocket's bursts.
            this.bursts = List.copyOf(bursts);
            this.sound = sound;
        }

        /**
         * Climb speed for the current tick, from 0.2 at launch down to 0.03 at burst time (0.2 ×
         * 0.15).
         */
        private double velocity() {
            double t = (double) tick / lifeTicks;
            // The climb slows down as the rocket nears its burst time.
            return launchVelocity * (1.0 - t * 0.85);
        }
    }

    /** One burst packet: shape + colour pairs + effects, matching vanilla firework components. */
    public record Burst(FireworkExplosion.Shape shape, int[] colors, int[] fadeColors, boolean trail,
                        boolean twinkle) {
        /**
         * A null fadeColors becomes an empty fade list, so callers may omit fades.
         */
        public FireworkExplosion toExplosion() {
            return new FireworkExplosion(
                shape,
                IntList.of(colors),
                IntList.of(fadeColors == null ? new int[0] : fadeColors),
                trail,
                twinkle
            );
        }

        /**
         * Large shapes get the large blast sound when the rocket detonates.
         */
        public boolean isBig() {
            return shape == FireworkExplosion.Shape.LARGE_BALL || shape == FireworkExplosion.Shape.CREEPER;
        }
    }

    /**
     * Launch one single rocket that will detonate with the given firework item components
     * after {@code lifeTicks} ticks.
     *
     * @param sound play launch + blast sounds when the rocket is queued/exploded
     */
    public static void launch(Level world, double x, double y, double z, List<Burst> bursts, int lifeTicks,
                              boolean sound) {
        // Nothing to queue without a level or at least one burst; an empty list would detonate
        // into nothing.
        if (world == null || bursts == null || bursts.isEmpty()) {
            return;
        }
        // A full queue drops its oldest rocket to make room, so the newest launch always goes in.
        if (PENDING.size() >= MAX_PENDING) {
            PENDING.remove(0);
        }
        // Flight is at least 6 ticks; a lifeTicks of 0 or below still climbs briefly before
        // bursting.
        PENDING.add(new Rocket(world, x, y, z, Math.max(6, lifeTicks), bursts, sound));
        if (sound) {
            // The launch sound plays when the rocket is queued, not when it first ticks.
            world.playLocalSound(x, y, z, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.AMBIENT, 3.0F, 1.0F, false);
        }
    }

    /**
     * Single-burst convenience; burst should not be null, since List.of rejects null elements.
     */
    public static void launch(Level world, double x, double y, double z, Burst burst, int lifeTicks, boolean sound) {
        launch(world, x, y, z, List.of(burst), lifeTicks, sound);
    }

    /** Advance queued rockets by one tick; detonate those that have reached their flight time. */
    public static void tick(Level world) {
        // No level means the world is gone, so every queued rocket is discarded rather than kept
        // for later.
        if (world == null) {
            PENDING.clear();
            return;
        }
        Iterator<Rocket> it = PENDING.iterator();
        while (it.hasNext()) {
            Rocket r = it.next();
            // Rockets from a previous level are dropped, not detonated in the current one.
            if (r.level != world) {
                it.remove();
                continue;
            }
            // Counting the tick first means velocity already reflects this tick's progress when
            // the trail is drawn.
            r.tick++;
            if ((r.tick % 2) < 2) {
                world.addParticle(
                    ParticleTypes.FIREWORK,
                    r.x + RND.nextGaussian() * 0.03,
                    r.y + RND.nextGaussian() * 0.03,
                    r.z + RND.nextGaussian() * 0.03,
                    RND.nextGaussian() * 0.05,
                    -r.velocity() * 0.5,
                    RND.nextGaussian() * 0.05
                );
            }
            // The rocket moves after its trail particle is placed, so the trail sits just behind
            // it.
            r.y += r.velocity();
            // On its last tick the rocket bursts where it has climbed to, then leaves the queue.
            if (r.tick >= r.lifeTicks) {
                // Real particle explosion after a real travel time — vanilla "after launch" effect.
                List<FireworkExplosion> explosions = new ArrayList<>(r.bursts.size());
                // One large shape in the rocket is enough for the large blast; one twinkling burst
                // is enough for the twinkle sound.
                boolean big = false;
                boolean twinkle = false;
                for (Burst b : r.bursts) {
                    explosions.add(b.toExplosion());
                    big |= b.isBig();
                    twinkle |= b.twinkle();
                }
                // The explosion is spawned with zero motion and all bursts at once, so they
                // overlap at one point.
                world.createFireworks(r.x, r.y, r.z, 0.0, 0.0, 0.0, explosions, false);
                if (r.sound) {
                    // Pitch is 1.0 ± up to 0.2 (two random floats subtracted), so repeated blasts
                    // do not sound identical.
                    world.playLocalSound(r.x, r.y, r.z, big ? SoundEvents.FIREWORK_ROCKET_LARGE_BLAST
                        : SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.AMBIENT, 3.0F,
                        (RND.nextFloat() - RND.nextFloat()) * 0.2F + 1.0F, false);
                    if (twinkle) {
                        world.playLocalSound(r.x, r.y, r.z, SoundEvents.FIREWORK_ROCKET_TWINKLE,
                            SoundSource.AMBIENT, 2.0F, 1.0F, false);
                    }
                }
                // Removal goes through the iterator; removing from PENDING directly while looping
                // would break the iteration.
                it.remove();
            }
        }
    }

    /**
     * A confetti-cannon pop around a point: coloured dust from the palette plus a few end-rod
     * sparks. The particle count is clamped to 6..240.
     */
    public static void confetti(Level world, double x, double y, double z, int count, int[] palette) {
        if (world == null) {
            return;
        }
        // The count is clamped to 6..240, e.g. 0 gives 6 and 1000 gives 240.
        int n = Math.max(6, Math.min(240, count));
        // A null or empty palette falls back to the warm ramp, so a colour can always be indexed.
        int[] pal = palette == null || palette.length == 0 ? WARM : palette;
        for (int i = 0; i < n; i++) {
            // Random direction + upward push so it reads as a burst rather than a flat sheet.
            double angle = RND.nextDouble() * Math.PI * 2.0;
            double spread = 0.06 + RND.nextDouble() * 0.16;
            double up = 0.14 + RND.nextDouble() * 0.16;
            // Dust size varies between 0.7 and 1.3.
            DustParticleOptions dust = new DustParticleOptions(pal[RND.nextInt(pal.length)], 0.7F + RND.nextFloat() * 0.6F);
            world.addParticle(dust, x + (RND.nextDouble() - 0.5) * 0.4, y + RND.nextDouble() * 0.4,
                z + (RND.nextDouble() - 0.5) * 0.4, Math.cos(angle) * spread, up, Math.sin(angle) * spread);
            // One end-rod spark per five dust particles, starting at the first; 6 particles give 2
            // sparks.
            if (i % 5 == 0) {
                world.addParticle(ParticleTypes.END_ROD, x, y + 0.2, z, (RND.nextDouble() - 0.5) * 0.2,
                    0.05 + RND.nextDouble() * 0.1, (RND.nextDouble() - 0.5) * 0.2);
            }
        }
    }

    /**
     * Drops queued rockets without bursting them.
     */
    public static void clear() {
        PENDING.clear();
    }

    /** Which colour ramp an effect draws from. */
    public enum Palette {
        RAINBOW, WARM, COOL, PASTEL, GOLD, WHITE;
    }

    /** RGB ramps used by the burst builders / dust particles. */
    public static final int[] WARM = {0xFF5555, 0xFFAA00, 0xFFFF55, 0xFF7733, 0xFF9999};
    public static final int[] COOL = {0x5555FF, 0x55FFFF, 0x77AAFF, 0x00AAFF, 0x9999FF};
    public static final int[] PASTEL = {0xFFB3BA, 0xBAFFC9, 0xBAE1FF, 0xFDFD96, 0xD7BDE2};
    public static final int[] GOLD = {0xFFD700, 0xFFA500, 0xFFE066, 0xCC9900, 0xFFF2A6};
    public static final int[] WHITE = {0xFFFFFF, 0xF2F2F2, 0xDDEEEE, 0xE6E6FA, 0xF5FFFA};

    /**
     * Maps a palette choice to its ramp; the named ramps are the shared arrays, not copies.
     */
    public static int[] palette(Palette palette) {
        return switch (palette) {
            case WARM -> WARM;
            case COOL -> COOL;
            case PASTEL -> PASTEL;
            case GOLD -> GOLD;
            case WHITE -> WHITE;
            // RAINBOW, the only constant without a named case, joins warm, cool and pastel into a
            // new 15-colour array on each call.
            default -> {
                int[] all = new int[WARM.length + COOL.length + PASTEL.length];
                System.arraycopy(WARM, 0, all, 0, WARM.length);
                System.arraycopy(COOL, 0, all, WARM.length, COOL.length);
                System.arraycopy(PASTEL, 0, all, WARM.length + COOL.length, PASTEL.length);
                yield all;
            }
        };
    }
}
