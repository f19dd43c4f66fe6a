// Stand-in for Minecraft's SoundEngine: plays a sound by printing it; a sound lasts 40 ticks unless stopped.
package net.minecraft.client.sounds;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class SoundEngine {
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();

    public PlayResult play(SoundInstance sound) {
        if (sound.getVolume() <= 0.0F) {
            return PlayResult.NOT_STARTED;
        }
        System.out.println("[sound] " + sound);
        // Every sound ends after 40 ticks in this stub, unlike the game, where a sound lasts as
        // long as its audio.
        playing.put(sound, 40);
        return PlayResult.STARTED;
    }

    /** Stops the playing sounds that match; a null id or source matches any. */
    public void stop(Identifier id, SoundSource source) {
        playing.keySet().removeIf(sound -> {
            boolean stops = (id == null || id.equals(sound.getIdentifier())) && (source == null || source == sound.getSource());
            if (stops) {
                System.out.println("[sound stopped] " + sound.getIdentifier());
            }
            return stops;
        });
    }

    public void tick() {
        playing.replaceAll((sound, ticks) -> ticks - 1);
        playing.values().removeIf(ticks -> ticks <= 0);
    }

    public enum PlayResult {
        STARTED,
        NOT_STARTED
    }
}
