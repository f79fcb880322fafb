/*
 * Tone state for the busy signal. On activation it configures the inherited tone player to play
 * the busy resource once, at full volume, on the voice-call stream in normal audio mode. On
 * deactivation it tells the engine through onToneFinished that the tone is over. A second
 * busy-tone request while in this state is only logged as an error.
 */
package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.RawResources;
import com.brivolor.core.platform.api.MessageHandler;

public class BusyToneState extends com.brivolor.android.media.audio.TonePlayer{

    BusyToneState(MessageHandler engine) {
        super(engine);
    }

    @Override
    synchronized void playBusyTone() {
        Logger.errorMessage("We are already playing the busy tone");
    }

    @Override
    public String describe(){
        return "BUSY";
    }

    @Override
    public synchronized void activate() {
        super.activate();
        setResourceId(RawResources.busy);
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
