/*
 * Route and mute control over the engine's AudioManager; each setter returns the system's value
 * read just before the change. Microphone mute keeps its own state so that a forced mute outlasts
 * plain unmute requests.
 */
package com.brivolor.android.media.audio;

import com.brivolor.core.platform.api.Flags;

public class AudioRouteController implements Flags {

    public AudioRouteController(AndroidAudioEngineV2 engine) {
	this.engine = engine;
	microphoneMuteRequested = false;
	microphoneMuted = false;
    }

    @Override
    public boolean isSpeakerOn() {
	return engine.audioManager.isSpeakerphoneOn();
    }
    
    @Override
    public boolean setSpeakerOn(boolean on) {
	boolean status = engine.audioManager.isSpeakerphoneOn();
	engine.audioManager.setSpeakerphoneOn(on);
	return status;
    }

    @Override
    public boolean setBluetoothOn(boolean on) {
	boolean status = engine.audioManager.isBluetoothScoOn();
	engine.audioManager.setBluetoothScoOn(on);
	return status;
    }

    @Override
    public boolean setMicrophoneMute(boolean mute) {
	boolean status = engine.audioManager.isMicrophoneMute();
	// Mute always applies. Unmute applies only when no forced mute is held, so after
	// forceMicrophoneMute(true) a call with false leaves the microphone muted.
	if (mute) {
	    engine.audioManager.setMicrophoneMute(mute);
	    microphoneMuted = mute;
	} else if (!microphoneMuteRequested) {
	    engine.audioManager.setMicrophoneMute(mute);
	    microphoneMuted = mute;
	}
	return status;
    }
    
    @Override
    public boolean forceMicrophoneMute(boolean mute) {
	boolean status = engine.audioManager.isMicrophoneMute();
	// The request flag takes the same value as the mute, so forceMicrophoneMute(false) lifts the
	// block on plain unmutes.
	microphoneMuteRequested = mute;
	engine.audioManager.setMicrophoneMute(mute);
	microphoneMuted = mute;
	return status;
    }
    @Override
    public boolean isMicrophoneMuted() {
	// re-applies the stored mute state if the system's state differs
	if (engine.audioManager.isMicrophoneMute() != microphoneMuted) {
	    // Re-applies the stored value without changing the forced request.
	    engine.audioManager.setMicrophoneMute(microphoneMuted);
	}
	return microphoneMuted;
    }
    
    final AndroidAudioEngineV2 engine;
    private boolean microphoneMuteRequested;
    /**
     * Last mute state this class applied, which isMicrophoneMuted returns instead of the system's
     * value.
     */
    private boolean microphoneMuted;
}
