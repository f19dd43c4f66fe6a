/*
 * Watches the local player's experience level each tick and launches firework rockets above the
 * player when it rises. onTick first advances FireworksFx's shared rocket queue, then compares the
 * current level with lastLevel, which onEnable seeds and leaving a world resets to -1. launch
 * turns each rocket into one Burst built from the settings, a colour ramp and pickShape, and
 * queues it through FireworksFx.launch. onDisable empties the shared queue, so rockets still
 * climbing vanish.
 */
package net.melvilia.modules.render;

import java.util.List;
import java.util.Random;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;

/**
 * Real firework bursts above you when you gain an experience level.
 *
 * <p>Uses {@link FireworksFx}'s vanilla firework rockets, with a tunable rocket count,
 * palette, shape and effects.</p>
 */
public class FireworksOnLevelUp extends Module {

    private static final Random RND = new Random();

    private final IntSetting rockets = integer("Rockets", "How many rockets a level-up launches",
        2, 1, 8);
    private final IntSetting flight = integer("Flight Time",
        "Ticks of climb before the burst (gunpowder units)", 1, 0, 4);
    private final EnumSetting<ShapeOption> shape = enumeration("Shape", "Explosion shape",
        ShapeOption.RANDOM);
    private final EnumSetting<FireworksFx.Palette> colours = enumeration("Colours", "Explosion palette",
        FireworksFx.Palette.RAINBOW);
    private final BooleanSetting trail = bool("Trail", "Leave a comet trail in the burst", false);
    private final BooleanSetting twinkle = bool("Twinkle", "Sparkle after the burst, like vanilla", true);
    private final BooleanSetting fade = bool("Fade Colours",
        "Fade the burst to a second colour", true);
    private final BooleanSetting sound = bool("Sound", "Launch, blast and twinkle sounds", true);

    /**
     * A value of -1 means no baseline yet, so the first level seen only seeds it; joining a world
     * at level 30 launches nothing.
     */
    private int lastLevel = -1;

    public enum ShapeOption {
        RANDOM, SMALL_BALL, LARGE_BALL, STAR, CREEPER, BURST
    }

    public FireworksOnLevelUp() {
        super("Fireworks on Level Up", "Real firework bursts when you gain an XP level",
            Category.RENDER);
    }

    @Override
    protected void onEnable() {
        if (mc.player != null) {
            // Seeding here means levels gained while the module was off never fire on enable.
            lastLevel = mc.player.experienceLevel;
        }
    }

    @Override
    protected void onDisable() {
        FireworksFx.clear();
    }

    @Override
    public void onTick() {
        // Animate queued rockets even if the burst delay outlived the trigger.
        FireworksFx.tick(mc.level);

        if (mc.player == null || mc.level == null) {
            // Out of a world the baseline is forgotten, so the next world's level only seeds it.
            lastLevel = -1;
            return;
        }
        int level = mc.player.experienceLevel;
        // Going from level 5 to 8 calls launch(3), while a drop, such as spending levels, only
        // lowers the baseline.
        if (lastLevel >= 0 && level > lastLevel) {
            launch(level - lastLevel);
        }
        lastLevel = level;
    }

    private void launch(int levelsGained) {
        // Rockets equal the levels gained, capped by the Rockets setting; a 3-level gain with
        // Rockets at 2 gives 2.
        int count = Math.min(rockets.get(), Math.max(1, levelsGained));
        // RAINBOW falls to the default branch of FireworksFx.palette, which joins WARM, COOL and
        // PASTEL into 15 colours.
        int[] ramp = FireworksFx.palette(colours.get());
        double px = mc.player.getX();
        double py = mc.player.getY() + 1.2;
        double pz = mc.player.getZ();
        for (int i = 0; i < count; i++) {
            // The main and fade colours are drawn independently from the ramp, so they can match;
            // with Fade Colours off the fade list is empty.
            FireworksFx.Burst burst = new FireworksFx.Burst(
                pickShape(),
                new int[]{ramp[RND.nextInt(ramp.length)]},
                fade.get() ? new int[]{ramp[RND.nextInt(ramp.length)]} : new int[0],
                trail.get(),
                twinkle.get()
            );
            // With Flight Time 1, the second rocket (i = 1) gets 20 + 0..5 + 4 = 24..29 ticks, so
            // later rockets burst later; FireworksFx raises any life below 6 to 6.
            int life = 10 * (1 + flight.get()) + RND.nextInt(6) + i * 4;
            // Spread the rockets a touch so a multi-level gain reads as a crowd, not a single stack.
            double ox = px + (RND.nextDouble() - 0.5) * 2.5;
            double oz = pz + (RND.nextDouble() - 0.5) * 2.5;
            FireworksFx.launch(mc.level, ox, py, oz, List.of(burst), life, sound.get());
        }
    }

    private net.minecraft.world.item.component.FireworkExplosion.Shape pickShape() {
        return switch (shape.get()) {
            case SMALL_BALL -> net.minecraft.world.item.component.FireworkExplosion.Shape.SMALL_BALL;
            case LARGE_BALL -> net.minecraft.world.item.component.FireworkExplosion.Shape.LARGE_BALL;
            case STAR -> net.minecraft.world.item.component.FireworkExplosion.Shape.STAR;
            case CREEPER -> net.minecraft.world.item.component.FireworkExplosion.Shape.CREEPER;
            case BURST -> net.minecraft.world.item.component.FireworkExplosion.Shape.BURST;
            default -> {
                var values = net.minecraft.world.item.component.FireworkExplosion.Shape.values();
                // RANDOM draws evenly from indices 1 to length - 1, so the first shape constant is
                // never picked; the max and min keep a one-constant enum at index 0.
                int index = 1 + RND.nextInt(Math.max(1, values.length - 1));
                yield values[Math.min(index, values.length - 1)];
            }
        };
    }
}
