// Stand-in for Minecraft's MusicManager: the music track playing, by its translation key.
package net.minecraft.client.sounds;

public class MusicManager {
    private String currentMusic;

    public void startPlaying(String translationKey) {
        currentMusic = translationKey;
    }

    public void stopPlaying() {
        currentMusic = null;
    }

    public String getCurrentMusicTranslationKey() {
        return currentMusic;
    }
}
