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
    void playRingingTone2() {
        Logger.warn("We are already in playRingingTone()");
    }

	@Override
    synchronized void playBusyTone2() {
        // The new state is installed before refresh(), so the refresh acts on the replacement
        // state.
        getEngine().setState(new BusyToneState(getEngine()));
        getEngine().refresh();
    }

	@Override
    synchronized void playDialFailedTone2() {
        getEngine().setState(new DialFailedToneState(getEngine()));
        getEngine().refresh();
    }

	@Override
    synchronized void playCallStartTone2() {
        getEngine().setState(new CallStartToneState(getEngine()));
        getEngine().refresh();
    }

	@Override
    synchronized void playSecuringTone2() {
	    getEngine().setState(new SecuringTonePlayer(getEngine()));
		getEngine().refresh();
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
