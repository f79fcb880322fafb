package com.brivolor.android.media.audio;

/**
 * Calls engine.startTone() on whichever thread runs this task.
 */
class StartToneTask implements Runnable {
    StartToneTask(TonePlayer engine) {
	this.engine = engine;
    }

    @Override
    public void run() {
	engine.startTone();
    }

    final TonePlayer engine;
}
