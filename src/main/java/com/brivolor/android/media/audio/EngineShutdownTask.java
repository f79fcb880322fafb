package com.brivolor.android.media.audio;

/**
 * Calls engine.startTone() on whichever thread runs this task.
 */
class EngineShutdownTask implements Runnable {
    EngineShutdownTask(TonePlayer engine) {
	this.engine = engine;
    }

    @Override
    public void run() {
	engine.startTone();
    }

    final TonePlayer engine;
}
