// Stand-in for Minecraft's SoundInstance: one sound to play, at a place and volume.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * This is a plain class with fixed fields, whereas in the game SoundInstance is an interface that
 * classes such as SimpleSoundInstance implement.
 */
public class SoundInstance {
    private final Identifier identifier;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final double x;
    private final double y;
    private final double z;

    public SoundInstance(Identifier identifier, SoundSource source, float volume, float pitch, double x, double y, double z) {
        this.identifier = identifier;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public SoundSource getSource() {
        return source;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        return identifier + " " + source + " volume " + volume + " pitch " + pitch + " at " + x + "," + y + "," + z;
    }
}
