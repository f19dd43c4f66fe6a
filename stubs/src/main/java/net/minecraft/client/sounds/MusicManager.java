// Stand-in for Minecraft's MusicManager: the music track playing, by its translation key. The game's track starts
// once the delay (20 ticks at first, 600 after a stop) has run out with nothing playing.
package net.minecraft.client.sounds;

public class MusicManager {
    private String currentMusic;
    private int nextSongDelay = 20;

    public void tick() {
        if (currentMusic == null && --nextSongDelay <= 0) {
            // Always music.game here, unlike the game, which picks the track for the current
            // situation.
            startPlaying("music.game");
        }
    }

    public void startPlaying(String translationKey) {
        System.out.println("[music] playing " + translationKey);
        currentMusic = translationKey;
    }

    public void stopPlaying() {
        if (currentMusic != null) {
            System.out.println("[music] stopped " + currentMusic);
        }
        currentMusic = null;
        nextSongDelay = 600;
    }

    public String getCurrentMusicTranslationKey() {
        return currentMusic;
    }
}
