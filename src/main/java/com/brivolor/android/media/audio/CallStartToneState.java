/*
 * Tone state for the short beep before a call. Activation sets the beep resource to play once at
 * full volume on the voice-call stream in normal mode. From here the engine can move to
 * InCallState through beginCallAudio or to DialFailedToneState through playDialFailedTone; each
 * connects the new state and then restarts audio.
 */
package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.RawResources;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.core.platform.api.StateListener;
import com.brivolor.ripm.Feature;

public class CallStartToneState extends com.brivolor.android.media.audio.TonePlayer{

    CallStartToneState(MessageHandler engine) {
        super(engine);
    }

    @Override
    synchronized void beginCallAudio(StateListener callback, Feature callParams) {
        try {
            getEngine().connect(new InCallState(getEngine(), callback, callParams));
            getEngine().restartAudio();
        }catch (AmrCodecException e){
            throw e;
        }catch (Exception e){
            // Any other failure sends the engine back to Idle before throwing, so it does not stay
            // in a half-built call state.
            Logger.error("", e);
            getEngine().connect(new IdleState(getEngine()));
            throw new AmrCodecException("Could not start call audio");
        }
    }

    @Override
    synchronized void playDialFailedTone() {
        getEngine().connect(new DialFailedToneState(getEngine()));
        getEngine().restartAudio();
    }

    @Override
    void playCallStartTone() {
        Logger.errorMessage("We are already in playCallStartTone()");
    }

    @Override
    public String describe(){
        return "CALL START";
    }

    @Override
    public synchronized void activate() {
        super.activate();
        setResourceId(RawResources.beep);
        setVolume(1f);
        setLooping(false);
        setStreamType(AudioManager.STREAM_VOICE_CALL);
        setAudioMode(AudioManager.MODE_NORMAL);
    }
}
