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

	
	/**
	 * Securing is already the current state, so a repeat request is logged as an error and changes
	 * nothing.
	 */
	@Override
    void playSecuringTone() {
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
