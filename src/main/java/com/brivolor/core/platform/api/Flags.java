package com.brivolor.core.platform.api;

/**
 * Speaker, microphone-mute and bluetooth switches; each setter returns a boolean result.
 */
public interface Flags {
	public boolean isSpeakerOn();

	public boolean setSpeakerOn(boolean action);

	public boolean isMicrophoneMuted();

	public boolean setMicrophoneMute(boolean enabled);

	public boolean forceMicrophoneMute(boolean enabled);

	public boolean setBluetoothOn(boolean on);
}
