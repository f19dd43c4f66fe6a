/*
 * Drives FireworksFx's static rocket queue, Fullbright and FreecamCore against a Level subclass
 * that logs what it is asked to spawn or play, then reads that log. FireworksFx keeps rockets in
 * shared static state, so each test that launches calls clear first. Each FireworksFx.tick
 * advances the queue by one tick against the level passed. Fullbright is built after a Minecraft
 * instance exists, and FreecamCore runs alone, with input set before every tick.
 */
package net.melvilia.modules.render;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import net.melvilia.module.setting.Setting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import org.junit.jupiter.api.Test;

/** The rules the render modules rest on: FireworksFx's palette and queue, Fullbright's levels, FreecamCore's motion. */
class RenderRulesTest {

    /** A level that records what the effects spawn. */
    private static final class Recording extends Level {
        /**
         * In call order: "particle" for each particle, each local sound's path, and "fireworks n"
         * with the explosion count.
         */
        final List<String> seen = new ArrayList<>();

        Recording() {
            super(Level.OVERWORLD);
        }

        @Override
        public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
            seen.add("particle");
        }

        /**
         * Player-directed sounds are not logged, so the sound entries seen come only from
         * playLocalSound.
         */
        @Override
        public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        }

        @Override
        public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
            seen.add(sound.location().getPath());
        }

        @Override
        public void createFireworks(double x, double y, double z, double dx, double dy, double dz, List<FireworkExplosion> explosions, boolean trail) {
            seen.add("fireworks " + explosions.size());
        }

        long count(String what) {
            // Matches whole entries, so fireworks entries must be counted with their full
            // "fireworks n" text or by prefix.
            return seen.stream().filter(what::equals).count();
        }
    }

    private static FireworksFx.Burst burst(FireworkExplosion.Shape shape, boolean twinkle) {
        // Only shape and the twinkle flag vary between bursts; the other arguments are fixed.
        return new FireworksFx.Burst(shape, new int[] {0xFF0000}, null, false, twinkle);
    }

    private static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            FireworksFx.tick(level);
        }
    }

    @Test
    void namedPalettesAreTheSharedRampsAndRainbowJoinsWarmCoolAndPastel() {
        // Named palettes return the shared arrays themselves.
        assertSame(FireworksFx.GOLD, FireworksFx.palette(FireworksFx.Palette.GOLD));
        assertSame(FireworksFx.COOL, FireworksFx.palette(FireworksFx.Palette.COOL));
        int[] rainbow = FireworksFx.palette(FireworksFx.Palette.RAINBOW);
        assertArrayEquals(FireworksFx.WARM, Arrays.copyOfRange(rainbow, 0, 5));
        assertArrayEquals(FireworksFx.COOL, Arrays.copyOfRange(rainbow, 5, 10));
        assertArrayEquals(FireworksFx.PASTEL, Arrays.copyOfRange(rainbow, 10, 15));
        assertEquals(15, rainbow.length);
        // Rainbow is a new 15-entry array on each call: warm, cool, then pastel, five colours
        // each.
        assertNotSame(rainbow, FireworksFx.palette(FireworksFx.Palette.RAINBOW));
    }

    @Test
    void aRocketTrailsEachTickAndBurstsOnceAfterAtLeastSixTicks() {
        // Empties rockets another test may have left in the static queue.
        FireworksFx.clear();
        Recording level = new Recording();
        FireworksFx.launch(level, 0, 0, 0, List.of(burst(FireworkExplosion.Shape.STAR, false),
                burst(FireworkExplosion.Shape.LARGE_BALL, true)), 2, true);
        // Launching plays only the launch sound and spawns nothing yet.
        assertEquals(List.of("entity.firework_rocket.launch"), level.seen);
        tick(level, 5);
        // The fuse of 2 is raised to six ticks: five ticks give five trail particles and no burst.
        assertEquals(5, level.count("particle"));
        assertEquals(0, level.seen.stream().filter(s -> s.startsWith("fireworks")).count());
        tick(level, 3);
        // The sixth tick adds the last trail particle and the burst; the two ticks after it add
        // nothing, so the rocket is gone.
        assertEquals(6, level.count("particle"));
        // Both explosions go into one createFireworks call, with one large-blast sound and one
        // twinkle sound.
        assertEquals(1, level.count("fireworks 2"));
        assertEquals(1, level.count("entity.firework_rocket.large_blast"));
        assertEquals(1, level.count("entity.firework_rocket.twinkle"));
    }

    @Test
    void theQueueKeepsTheNewest96AndDropsRocketsOfAnotherLevelOrOnClear() {
        FireworksFx.clear();
        Recording level = new Recording();
        // A launch with no bursts queues nothing and plays nothing.
        FireworksFx.launch(level, 0, 0, 0, List.of(), 6, true);
        assertTrue(level.seen.isEmpty());
        // 97 rockets with fuses 6 to 102, one more than the queue keeps, so the oldest, with fuse
        // 6, is pushed out.
        for (int i = 0; i < 97; i++) {
            FireworksFx.launch(level, 0, 0, 0, burst(FireworkExplosion.Shape.BURST, false), 6 + i, false);
        }
        tick(level, 6);
        assertEquals(0, level.count("fireworks 1"), "the oldest rocket, due first, was dropped");
        tick(level, 96);
        // The other 96 burst at ticks 7 to 102, one on each tick.
        assertEquals(96, level.count("fireworks 1"));

        FireworksFx.launch(level, 0, 0, 0, burst(FireworkExplosion.Shape.BURST, false), 6, false);
        // Ticking against another level drops the rocket launched in this one before it can burst.
        tick(new Recording(), 1);
        FireworksFx.launch(level, 0, 0, 0, burst(FireworkExplosion.Shape.BURST, false), 6, false);
        // clear empties the queue before the second rocket's fuse runs out.
        FireworksFx.clear();
        tick(level, 10);
        // Still 96, so neither of the last two rockets burst.
        assertEquals(96, level.count("fireworks 1"));
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(Fullbright module, String name, T value) {
        ((Setting<T>) module.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow()).set(value);
    }

    @Test
    void fullbrightGivesGammaOnlyInGammaModeAndTheMinimumOnlyToTheChosenLayer() {
        new Minecraft(new Window(1, 854, 480));
        Fullbright fullbright = new Fullbright();
        // Gamma mode reads false while disabled and true once enabled, with gamma as the default
        // mode and no minimum light given.
        assertFalse(fullbright.isGammaMode());
        fullbright.enable();
        assertTrue(fullbright.isGammaMode());
        assertEquals(0, fullbright.getLuminance(LightLayer.BLOCK));
        set(fullbright, "Mode", Fullbright.Mode.LUMINANCE);
        set(fullbright, "Minimum Light Level", 11);
        assertFalse(fullbright.isGammaMode());
        // In luminance mode only the chosen layer gets the minimum, and block light is chosen by
        // default.
        assertEquals(11, fullbright.getLuminance(LightLayer.BLOCK));
        assertEquals(0, fullbright.getLuminance(LightLayer.SKY));
        set(fullbright, "Light Type", LightLayer.SKY);
        assertEquals(11, fullbright.getLuminance(LightLayer.SKY));
        assertEquals(0, fullbright.getLuminance(LightLayer.BLOCK));
        fullbright.disable();
        // Once disabled, even the chosen layer gets 0.
        assertEquals(0, fullbright.getLuminance(LightLayer.SKY));
    }

    @Test
    void freecamCoreMovesAlongItsYawAtItsSpeedAndOnlyWhileActive() {
        FreecamCore core = new FreecamCore();
        core.setInput(true, false, false, false, false, false, false);
        core.tick();
        // Before activation, input moves nothing.
        assertEquals(0.0, core.z());

        core.activate(0, 0, 0, 0, 0);
        core.setInput(true, false, false, false, false, false, false);
        core.tick();
        // One forward tick at yaw 0 moves +0.5 along z; getZ(0.5) is halfway between the previous
        // 0 and the new 0.5.
        assertEquals(0.5, core.z(), 1e-9);
        assertEquals(0.25, core.getZ(0.5F), 1e-9);

        // Forward and right at once are scaled back to one step; up is not, and sprint doubles both.
        core.setInput(true, false, false, true, true, false, true);
        core.tick();
        // Sprint makes the step 1.0; split over two axes it is √0.5 each, with right being -x at
        // yaw 0, while up alone rises the full 1.0.
        assertEquals(-Math.sqrt(0.5), core.x(), 1e-6);
        assertEquals(0.5 + Math.sqrt(0.5), core.z(), 1e-6);
        assertEquals(1.0, core.y(), 1e-9);

        core.applyLookDelta(90, 200);
        assertEquals(90.0F, core.yaw());
        // Yaw takes 90 as given; a pitch of 200 clamps to 90.
        assertEquals(90.0F, core.pitch());
        core.setSpeed(2.0);
        core.setCollideWithWorld(true);
        // With collision on, motion passes through the clipper, which here lets a quarter through.
        core.setWorldClipper((x, y, z, dx, dy, dz) -> new double[] {dx / 4, dy / 4, dz / 4});
        core.setInput(true, false, false, false, false, false, false);
        core.tick();
        // At yaw 90 forward is -x; speed 2 makes the step 1.0, and the clipper's quarter leaves
        // 0.25.
        assertEquals(-Math.sqrt(0.5) - 0.25, core.x(), 1e-6);

        core.deactivate();
        core.setInput(true, false, false, false, false, false, false);
        core.tick();
        // Deactivated, input is ignored and the position stays put.
        assertEquals(-Math.sqrt(0.5) - 0.25, core.x(), 1e-6);
        assertThrows(IllegalArgumentException.class, () -> core.setSpeed(-1));
    }
}
