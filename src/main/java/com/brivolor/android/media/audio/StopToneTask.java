package com.brivolor.android.media.audio;

/**
 * Stops the tone of a player when run by the engine.
 */
class StopToneTask implements Runnable{
	
	final TonePlayer player;
	
	StopToneTask(TonePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// Stops playback if the engine reports it playing and unregisters the player.
		player.stopTone();
	}
}
