package com.brivolor.android.media.audio;

/**
 * Stops Bluetooth SCO while holding the listener's tone player monitor.
 */
class StopBluetoothScoTask implements Runnable {

    final ToneBluetoothScoControl outer;

    StopBluetoothScoTask(ToneBluetoothScoControl outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        synchronized (outer.engine) {
        outer.engine.application.stopBluetoothSco();
        }
    }
}
