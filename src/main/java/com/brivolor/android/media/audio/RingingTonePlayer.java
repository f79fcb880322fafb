package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.resources.RawResources;

/**
 * Loops the ringing tone on the voice call stream and hands over to the other tone states.
 */
public class RingingTonePlayer extends TonePlayer {
	
	/**
	 * Ringing settings are stored only in activate(); constructing the state configures nothing.
	 */
	RingingTonePlayer(MessageHandler engine) {
		super(engine);
	}

	/**
	 * Ringing is already the current state, so a repeat request is only logged and changes
	 * nothing.
	 */
	@Override
    void playRingingTone() {
        Logger.warn("We are already in playRingingTone()");
    }

	@Override
    synchronized void playBusyTone() {
        // The new state is installed before restartAudio(), so the restart acts on the replacement
        // state.
        getEngine().connect(new BusyToneState(getEngine()));
        getEngine().restartAudio();
    }

	@Override
    synchronized void playDialFailedTone() {
        getEngine().connect(new DialFailedToneState(getEngine()));
        getEngine().restartAudio();
    }

	@Override
    synchronized void playCallStartTone() {
        getEngine().connect(new CallStartToneState(getEngine()));
        getEngine().restartAudio();
    }

	@Override
    synchronized void playSecuringTone() {
	    getEngine().connect(new SecuringTonePlayer(getEngine()));
		getEngine().restartAudio();
	}

	@Override
	public String describe() {
		return "RINGING";
	}

	@Override
	public synchronized void activate() {
	    // super.activate() registers the focus listener; the values below only take effect when
	    // the tone is played.
	    super.activate();
	    setResourceId(RawResources.ringing);
	    setVolume(1.0f);
        setLooping(true);
        setStreamType(AudioManager.STREAM_VOICE_CALL);
        setAudioMode(AudioManager.MODE_NORMAL);
    }

}
