// Stand-in for Minecraft's SoundSource: the volume category that a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, UI
}
