package com.brivolor.android.media.audio;

import android.media.AudioManager;

import com.brivolor.android.logging.Logger;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.resources.RawResources;

/**
 * Loops the securing tone at half volume on the voice call stream.
 */
public class SecuringTonePlayer extends TonePlayer {
	
	/**
	 * Securing settings are stored only in activate(); the constructor configures nothing.
	 */
	SecuringTonePlayer(MessageHandler engine) {
		super(engine);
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

	
	/**
	 * Securing is already the current state, so a repeat request is logged as an error and changes
	 * nothing.
	 */
	@Override
    void playSecuringTone2() {
        Logger.errorMessage("We are already in playSecuringTone()");
	}
	


	@Override
	public String describe() {
		return "SECURING";
	}

	@Override
	public synchronized void activate() {
	    super.activate();
	    setResourceId(RawResources.securing);
	    // Half volume, whereas the ringing and ringtone states use full volume.
	    setVolume(0.5f);
        setLooping(true);
        setStreamType(AudioManager.STREAM_VOICE_CALL);
        setAudioMode(AudioManager.MODE_NORMAL);
    }
}
