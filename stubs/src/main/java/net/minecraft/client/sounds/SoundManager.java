// Stand-in for Minecraft's SoundManager: the known sounds and the engine that plays them.
package net.minecraft.client.sounds;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();
    private final Set<Identifier> sounds = new LinkedHashSet<>();

    public void register(Identifier id) {
        sounds.add(id);
    }

    public Collection<Identifier> getAvailableSounds() {
        return sounds;
    }

    public SoundEngine.PlayResult play(SoundInstance sound) {
        // Playing registers the id here; the game knows sounds only from loaded sound definitions.
        register(sound.getIdentifier());
        return soundEngine.play(sound);
    }

    public void stop(Identifier id, SoundSource source) {
        soundEngine.stop(id, source);
    }

    public void tick() {
        soundEngine.tick();
    }
}
