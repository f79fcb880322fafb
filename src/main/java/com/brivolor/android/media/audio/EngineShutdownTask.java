package com.brivolor.android.media.audio;

/**
 * Calls TonePlayer.stopPlayer(engine) on whichever thread runs this task.
 */
class EngineShutdownTask implements Runnable {
    EngineShutdownTask(TonePlayer engine) {
	this.engine = engine;
    }

    @Override
    public void run() {
	TonePlayer.stopPlayer(engine);
    }

    final TonePlayer engine;
}
