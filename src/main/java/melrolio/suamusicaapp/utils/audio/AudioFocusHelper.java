/*
 * Requests and abandons Android audio focus and reacts to focus changes on behalf of a player. The
 * constructor picks an implementation by SDK level: on API 26 and above the request becomes a
 * platform AudioFocusRequest, and below that the older stream-based calls are used. Both
 * implementations keep the last request, and the shared listener consults it to decide whether a
 * duckable loss pauses playback or lowers the volume. requestFocus must run before abandonFocus,
 * since each implementation abandons what its last request stored.
 */
package melrolio.suamusicaapp.utils.audio;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.media.AudioAttributesCompat;
import android.util.Log;

import timber.log.Timber;

public class AudioFocusHelper {

    /**
     * Chosen once in the constructor; the focus listener also holds it so it can read the ducking
     * policy of the latest request.
     */
    private final AudioFocusHelperImpl impl;
    /**
     * Cached listener, replaced whenever a different player is passed to getFocusListener.
     */
    private DefaultAudioFocusListener focusListener;

    public AudioFocusHelper(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            impl = new AudioFocusHelperImplApi26(audioManager);
        } else {
            impl = new AudioFocusHelperImplBase(audioManager);
        }
    }

    /**
     * Gets an instance of the default audio focus listener
     *
     * @param player An instance of {@link AudioFocusAwarePlayer} which will handle changes in audio focus
     * @return The instance of {@link DefaultAudioFocusListener}
     */
    public AudioManager.OnAudioFocusChangeListener getFocusListener(AudioFocusAwarePlayer player) {
        // A player that is not equal to the cached one gets a new listener, which starts with
        // wasPlaying false and drops any pending resume held by the old one.
        if (focusListener == null || !focusListener.getPlayer().equals(player)) {
            focusListener = new DefaultAudioFocusListener(impl, player);

        }

        return focusListener;
    }

    /**
     * Requests audio focus using the provided {@link AudioFocusRequestCompat}.
     *
     * @param audioFocusRequestCompat The {@link AudioFocusRequestCompat} defining your app's focus
     *                                request.
     * @return {@code true} if the focus request was granted, {@code false} otherwise.
     */
    public boolean requestFocus(AudioFocusRequestCompat audioFocusRequestCompat) {
        return impl.requestFocus(audioFocusRequestCompat);
    }

    /**
     * Abandon the focus request previously made with {@code requestFocus}.
     */
    public void abandonFocus(AudioFocusRequestCompat audioFocusRequestCompat) {
        // The argument is not used; the implementation abandons the request it stored in its last
        // requestFocus call.
        impl.abandonFocus();
    }

    /**
     * willPauseWhenDucked is read only by the focus listener, not by the outer class.
     */
    interface AudioFocusHelperImpl {

        public boolean requestFocus(AudioFocusRequestCompat audioFocusRequestCompat);

        public void abandonFocus();

        public boolean willPauseWhenDucked();
    }

    private static class AudioFocusHelperImplApi26 extends AudioFocusHelperImplBase {

        /**
         * Stays null until requestFocus runs; abandonFocus passes it as is to the AudioManager.
         */
        private AudioFocusRequest platformRequest;

        AudioFocusHelperImplApi26(AudioManager audioManager) {
            super(audioManager);
        }

        @Override
        public boolean requestFocus(final AudioFocusRequestCompat audioFocusRequestCompat) {
            // Storing the compat request in the inherited field keeps the base class's
            // willPauseWhenDucked working on this path.
            focusRequest = audioFocusRequestCompat;
            platformRequest = audioFocusRequestCompat.createPlatformRequest();
            return audioManager.requestAudioFocus(platformRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        @Override
        public void abandonFocus() {
            Timber.d("abandonAudioFocus");
            audioManager.abandonAudioFocusRequest(platformRequest);
        }

    }

    private static class AudioFocusHelperImplBase implements AudioFocusHelperImpl {
        final AudioManager audioManager;
        /**
         * Last request passed to requestFocus. It is null before the first call, which makes
         * abandonFocus do nothing and willPauseWhenDucked return false.
         */
        AudioFocusRequestCompat focusRequest;

        AudioFocusHelperImplBase(AudioManager audioManager) {
            this.audioManager = audioManager;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean requestFocus(final AudioFocusRequestCompat audioFocusRequestCompat) {
            focusRequest = audioFocusRequestCompat;
            // The older API has no delayed focus gain, so the flag only produces a warning and the
            // request goes ahead without it.
            if (audioFocusRequestCompat.getAcceptsDelayedFocusGain()) {
                String message =
                        "Cannot request delayed focus on API "
                                + Build.VERSION.SDK_INT;
                Log.w("AudioFocusHelper",
                        "Cannot request delayed focus", new UnsupportedOperationException(message).fillInStackTrace());
            }
            AudioManager.OnAudioFocusChangeListener listener = focusRequest.getListener();
            // The request must carry audio attributes here, because the stream type is derived
            // from them.
            int streamType = focusRequest.getAudioAttributes().getLegacyStreamType();
            int focusGainRequest = focusRequest.getFocusGain();
            return audioManager.requestAudioFocus(listener, streamType, focusGainRequest)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void abandonFocus() {
            Timber.d("abandonAudioFocus ");
            if (focusRequest != null) {
                audioManager.abandonAudioFocus(focusRequest.getListener());
            }
        }

        @Override
        public boolean willPauseWhenDucked() {

            Timber.d("willPauseWhenDucked");

            if (focusRequest == null) {
                return false;
            }
            AudioAttributesCompat audioAttributesCompat = focusRequest.getAudioAttributes();
            final boolean willPauseWhenDucked = focusRequest.getWillPauseWhenDucked();
            // speech is also paused instead of ducked
            final boolean isSpeech = audioAttributesCompat != null && audioAttributesCompat.getContentType() == AudioAttributesCompat.CONTENT_TYPE_SPEECH;

            Timber.d("willPauseWhenDucked: " + (willPauseWhenDucked || isSpeech));

            return willPauseWhenDucked || isSpeech;
        }

    }

    private static class DefaultAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        private final AudioFocusHelperImpl impl;
        private final AudioFocusAwarePlayer player;
        /**
         * Counts permanent losses, but it is reset to 0 inside the same branch that increments it.
         */
        private int tryCount = 0;
        /**
         * Records whether playback was running when focus was lost, so the next gain knows whether
         * to resume.
         */
        private boolean wasPlaying = false;

        private DefaultAudioFocusListener(AudioFocusHelperImpl impl,
                                          AudioFocusAwarePlayer player) {
            this.impl = impl;
            this.player = player;
        }

        private AudioFocusAwarePlayer getPlayer() {
            return player;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            Timber.d("onAudioFocusChange --- " + focusChange + "   -- numberOfTry: " + tryCount);

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Pausing is chosen when the request asked for it or its content type is
                    // speech; otherwise the volume drops to 20%.
                    if (impl.willPauseWhenDucked()) {
                        wasPlaying = player.isPlaying();
                        player.pause();
                    } else {
                        player.setVolume(0.2f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    wasPlaying = player.isPlaying();
                    player.pause();
                    break;
                // Example: a transient loss while playing sets wasPlaying to true and pauses, so
                // this gain calls play and clears the flag. A duck to 0.2 without pausing leaves
                // wasPlaying false, so this gain finds the player still playing and restores
                // volume 1.0.
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (wasPlaying) {
                        player.play();
                        wasPlaying = false;
                    } else if (player.isPlaying()) {
                        player.setVolume(1.0f);
                    }
                    break;
                // A permanent loss also records wasPlaying, so a later gain on this listener
                // resumes playback.
                case AudioManager.AUDIOFOCUS_LOSS:
                    tryCount++;

                    // pause on every permanent focus loss
                    if (tryCount > 0) {
                        wasPlaying = player.isPlaying();
                        player.pause();
                        tryCount = 0;
                    }
                    break;
            }
        }
    }
}
