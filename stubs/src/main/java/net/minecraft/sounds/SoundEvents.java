// Stand-in for Minecraft's SoundEvents: the sounds that the stand-in game knows.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers each sound when the class loads; as in the game only NOTE_BLOCK_PLING stays a holder,
 * the others are unwrapped to their value.
 */
public final class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = register("block.note_block.pling");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup").value();
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land").value();
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete").value();
    public static final SoundEvent UI_BUTTON_CLICK = register("ui.button.click").value();
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("entity.firework_rocket.launch").value();
    public static final SoundEvent FIREWORK_ROCKET_BLAST = register("entity.firework_rocket.blast").value();
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = register("entity.firework_rocket.large_blast").value();
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = register("entity.firework_rocket.twinkle").value();
    public static final SoundEvent PLAYER_BURP = register("entity.player.burp").value();
    public static final SoundEvent FISHING_BOBBER_THROW = register("entity.fishing_bobber.throw").value();
    public static final SoundEvent FISHING_BOBBER_RETRIEVE = register("entity.fishing_bobber.retrieve").value();

    private SoundEvents() {
    }

    private static Holder<SoundEvent> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, new SoundEvent(id));
    }
}
