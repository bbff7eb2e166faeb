/*
 * Playback controls that the audio focus listener calls to pause, resume and duck.
 */
package melrolio.suamusicaapp.utils.audio;

public interface AudioFocusAwarePlayer {
    void setVolume(float volume);

    void play();

    boolean isPlaying();

    void pause();
}
