/*
 * Base state for the audio engine. Each state holds the engine it was built with and gets it
 * through getEngine. Defaults differ by request: beginCallAudio, gatherEntropy and
 * getJitterMetrics throw IllegalStateException unless a state overrides them, while tone and
 * playback requests are only logged and sendChar does nothing. isActive is false and describe
 * gives "INVALID" unless overridden. Audio focus changes received by a state are passed back to
 * the engine with that state as argument.
 */
package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.media.audio.amr.AmrStats;
import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.core.platform.api.RetryListener;
import com.brivolor.core.platform.api.StateListener;
import com.brivolor.core.state.State;
import com.brivolor.ripm.Feature;

/*
 * In the State pattern, the AudioState defines interface,
 * and subclasses use the interface to affect behaviour.
 * Transitions between states are managed by AudioEngine.
 */
abstract class AudioState implements AudioManager.OnAudioFocusChangeListener, State {

    private AndroidAudioEngineV2 engine;

    AudioState(MessageHandler engine) {
        // The cast means a MessageHandler that is not an AndroidAudioEngineV2 fails with
        // ClassCastException as soon as a state is constructed.
        this.engine = (AndroidAudioEngineV2) engine;
    }

    protected AndroidAudioEngineV2 getEngine() {
        return engine;
    }

    abstract void startAudio();

    /**
     * Only states that override this report activity; InCallState does so from its serialiser.
     */
    public boolean isActive() {
        return false;
    }


    public void sendChar(char c) throws FrameIoException {
        // Default no-op
    }

    /**
     * Unlike the three throwing defaults, this and the tone requests below only log a warning and
     * return, so a caller in the wrong state carries on.
     */
    void playbackFrames(DataBuffer buffer, int frames) throws AmrCodecException {
        Logger.warn("Unexpected playbackFrames()");
    }


    void beginCallAudio(StateListener callback, Feature feature) {
        Logger.warn("Unexpected beginCallAudio()");
        throw new IllegalStateException("Unexpected beginCallAudio()");
    }

    void gatherEntropy(RetryListener entropyCallback, int bitrate) {
        Logger.warn("Unexpected gatherEntropy()");
        throw new IllegalStateException("Unexpected gatherEntropy()");
    }


    @Override
    public String describe() {
        return "INVALID";
    }

    void playRingtone() {
        Logger.warn("Unexpected playRington9e()");
    }

    void playRingingTone() {
        Logger.warn("Unexpected playRingingTone()");
    }

    void playBusyTone() {
        Logger.warn("Unexpected playBusyTone()");
    }

    void playDialFailedTone() {
        Logger.warn("Unexpected playDialFailedTone()");
    }

    void playCallStartTone() {
        Logger.warn("Unexpected playCallStartTone()");
    }

    void playSecuringTone() {
        Logger.warn("Unexpected playSecuringTone()");
    }

    AmrStats getJitterMetrics(){
        Logger.warn("Unexpected getJitterMetrics()");
        throw new IllegalStateException("Unexpected getJitterMetrics()");
    }

    /**
     * Transform global Audio focus changes into something specific to our state
     */
    @Override
    public synchronized void onAudioFocusChange(int focusChange) {
        Logger.debug("focus "+focusChange);
        // GAIN reports this state through setFocusGain; all three loss kinds, including transient
        // and can-duck loss, go to setFocusLoss alike, and any other value is only logged above.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                getEngine().setFocusGain(this);
                Logger.debug("AudioFocus changed -> GAIN " +toString());
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                getEngine().setFocusLoss(this);
                Logger.debug("AudioFocus changed -> LOSS " +toString());
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                getEngine().setFocusLoss(this);
                Logger.debug("AudioFocus changed -> LOSS TRANSIENT " + toString());
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                getEngine().setFocusLoss(this);
                Logger.debug("AudioFocus changed -> LOSS TRANSIENT CAN DUCK " +toString());
                break;
        }
    }
}
