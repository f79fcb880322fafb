/*
 * Tone state for a failed dial. Activation sets the dial-failed resource to play once at full
 * volume on the voice-call stream in normal mode, and deactivation reports the end of the tone to
 * the engine through onToneFinished. A repeated dial-failed request here is only logged as an
 * error.
 */
package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.RawResources;
import com.brivolor.core.platform.api.MessageHandler;

public class DialFailedToneState extends com.brivolor.android.media.audio.TonePlayer {

    DialFailedToneState(MessageHandler engine) {
        super(engine);
    }

    @Override
    void playDialFailedTone() {
        Logger.errorMessage("We are already in playDialFailedTone()");
    }

    public String describe(){
        return "DIAL FAILED";
    }

    @Override
    public synchronized void activate() {
        super.activate();
        setResourceId(RawResources.dialfailed);
        setVolume(1f);
        setLooping(false);
        setStreamType(AudioManager.STREAM_VOICE_CALL);
        setAudioMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public synchronized void deactivate() {
        super.deactivate();
        getEngine().onToneFinished();
    }
}
