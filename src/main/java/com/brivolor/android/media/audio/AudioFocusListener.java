package com.brivolor.android.media.audio;

/**
 * Both methods only queue a task on the engine's single-thread executor, so they return before the
 * work runs.
 */
class AudioFocusListener implements PlaybackControl {
    AudioFocusListener(TonePlayer engine) {
	this.engine = engine;
    }

    @Override
    public void acquire() {
	AndroidAudioEngineV2 e2 = engine.getEngine();
	e2.executeTask(new CallReleaseTask(this));
    }

    @Override
    public void release() {
	engine.getEngine().executeTask(new CallStopTask(this));
    }
    
    final TonePlayer engine;
}
