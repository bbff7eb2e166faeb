package melrolio.suamusicaapp.utils.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.AudioAttributesCompat;

public class AudioFocusRequestCompat {

    private final int focusGain;
    private final Handler handler;
    private final AudioManager.OnAudioFocusChangeListener listener;
    private final AudioAttributesCompat audioAttributes;
    private final boolean willPauseWhenDucked;
    private final boolean acceptsDelayedFocusGain;

    private AudioFocusRequestCompat(
            int focusGain,
            AudioManager.OnAudioFocusChangeListener listener,
            Handler handler,
            AudioAttributesCompat audioAttributes,
            boolean willPauseWhenDucked,
            boolean acceptsDelayedFocusGain) {

        this.focusGain = focusGain;
        this.listener = listener;
        this.handler = handler;
        this.audioAttributes = audioAttributes;
        this.willPauseWhenDucked = willPauseWhenDucked;
        this.acceptsDelayedFocusGain = acceptsDelayedFocusGain;
    }

    /**
     * Gets the kind of focus being requested.
     *
     * @see AudioFocusRequestCompat.Builder#setFocusGain(int)
     */
    public int getFocusGain() {
        return this.focusGain;
    }

    /**
     * Get the audio attributes for this focus requester.
     *
     * @see AudioFocusRequestCompat.Builder#setAudioAttributes(AudioAttributesCompat)
     */
    public AudioAttributesCompat getAudioAttributes() {
        return this.audioAttributes;
    }

    /**
     * Gets the value of the flag telling the system the playback will pause (rather than
     * duck) if an interruption is causing it to lose audio focus.
     *
     * @see AudioFocusRequestCompat.Builder#setWillPauseWhenDucked(boolean)
     */
    public boolean getWillPauseWhenDucked() {
        return this.willPauseWhenDucked;
    }

    /**
     * Returns the flag signalling whether a request for
     * {@link android.media.AudioManager#AUDIOFOCUS_GAIN_TRANSIENT} focus can be accepted
     * with a user-experience guarantee of delayed grant, if the request was denied.
     *
     * @return {@code true} if delayed focus gain is requested, {@code false} otherwise.
     * Note the default value if not expressly set is {@code false}.
     */
    public boolean getAcceptsDelayedFocusGain() {
        return this.acceptsDelayedFocusGain;
    }

    AudioManager.OnAudioFocusChangeListener getListener() {
        return this.listener;
    }

    AudioAttributes getPlatformAudioAttributes() {
        return audioAttributes != null ? (AudioAttributes) audioAttributes.unwrap() : null;
    }

    AudioFocusRequest createPlatformRequest() {
        return new AudioFocusRequest.Builder(focusGain)
                .setAudioAttributes(getPlatformAudioAttributes())
                .setAcceptsDelayedFocusGain(acceptsDelayedFocusGain)
                .setWillPauseWhenDucked(willPauseWhenDucked)
                .setOnAudioFocusChangeListener(listener, handler)
                .build();
    }

    public static final class Builder {
        private AudioManager.OnAudioFocusChangeListener listener;
        private Handler handler;
        private AudioAttributesCompat audioAttributes;
        private int focusGain;
        private boolean acceptsDelayedFocusGain;
        private boolean willPauseWhenDucked;

        public Builder(int focusGain) {
            this.focusGain = focusGain;
        }

        /**
         * Sets the focus gain type for the request.
         *
         * @param focusGain one of {@link android.media.AudioManager#AUDIOFOCUS_GAIN},
         *                  {@link android.media.AudioManager#AUDIOFOCUS_GAIN_TRANSIENT},
         *                  {@link android.media.AudioManager#AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK} or
         *                  {@link android.media.AudioManager#AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE}.
         */
        public Builder setFocusGain(int focusGain) {
            this.focusGain = focusGain;
            return this;
        }

        /**
         * Sets the listener to be used for audio focus change events.
         * This is equivalent to calling {@code setListener(listener, new Handler(Looper.getMainLooper()))}
         *
         * @param listener the listener.
         */
        public Builder setListener(
                AudioManager.OnAudioFocusChangeListener listener) {
            return setListener(listener, new Handler(Looper.getMainLooper()));
        }

        /**
         * Sets the listener to be used for audio focus change events with the handler on
         * which the listener should be notified.
         *
         * @param listener the listener.
         * @param handler  the handler on which the listener should be notified.
         */
        public Builder setListener(
                AudioManager.OnAudioFocusChangeListener listener,
                Handler handler) {
            this.listener = listener;
            this.handler = handler;
            return this;
        }

        /**
         * Sets the information about the nature and content of the media that
         * an app is requesting audio focus for.
         *
         * @param audioAttributes the media characteristics.
         */
        public Builder setAudioAttributes(AudioAttributesCompat audioAttributes) {
            this.audioAttributes = audioAttributes;
            return this;
        }

        /**
         * Sets the policy of the audio focus request regarding ducking.
         *
         * @param willPauseWhenDucked {@code true} to listen for focus loss instead of ducking.
         */
        public Builder setWillPauseWhenDucked(boolean willPauseWhenDucked) {
            this.willPauseWhenDucked = willPauseWhenDucked;
            return this;
        }

        /**
         * Creates a new {@link AudioFocusRequestCompat} with the values collected from
         * this {@code Builder}'s setters.
         */
        public AudioFocusRequestCompat build() {
            return new AudioFocusRequestCompat(
                    focusGain,
                    listener,
                    handler,
                    audioAttributes,
                    willPauseWhenDucked,
                    acceptsDelayedFocusGain);
        }
    }
}
