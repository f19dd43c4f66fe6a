/*
 * When told an advancement was earned, spawns a confetti burst at the player and optionally plays
 * the challenge-complete sound. The particle count, palette and sound choice come from the
 * settings.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.sounds.SoundEvents;

public class ConfettiOnAdvancement extends Module {

    private final IntSetting count = integer("Particles", "Confetti count", 40, 10, 200);
    private final BooleanSetting sound = bool("Sound", "Celebration sound", true);
    private final EnumSetting<FireworksFx.Palette> colours = enumeration("Colours", "Confetti palette", FireworksFx.Palette.RAINBOW);

    public ConfettiOnAdvancement() {
        super("Confetti on Advancement", "Cosmetic confetti when you earn an advancement", Category.RENDER);
    }

    /**
     * Does nothing while disabled or without a player and level. The burst is placed 1.8 blocks
     * above the player's position, and the palette enum is converted by FireworksFx.palette before
     * spawning.
     */
    public void onAdvancementEarned() {
        if (!isEnabled() || mc.player == null || mc.level == null) return;
        FireworksFx.confetti(mc.level, mc.player.getX(), mc.player.getY() + 1.8, mc.player.getZ(),
                count.get(), FireworksFx.palette(colours.get()));
        if (sound.get()) {
            mc.player.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
        }
    }
}
