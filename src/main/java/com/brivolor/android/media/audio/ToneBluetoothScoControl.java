/*
 * Tone playback control that queues Bluetooth SCO start and stop tasks on the engine's
 * single-thread executor, so they run off the caller's thread in submission order.
 */
package com.brivolor.android.media.audio;

class ToneBluetoothScoControl implements PlaybackControl {
    ToneBluetoothScoControl(TonePlayer engine) {
	this.engine = engine;
    }

    @Override
    public void acquire() {
	engine.getEngine().executeTask(new StartBluetoothScoTask(this));
    }

    @Override
    public void release() {
	engine.getEngine().executeTask(new StopBluetoothScoTask(this));
    }
    
    final TonePlayer engine;
}
