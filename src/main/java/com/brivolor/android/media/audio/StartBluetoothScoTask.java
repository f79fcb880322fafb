package com.brivolor.android.media.audio;

/**
 * Starts Bluetooth SCO while holding the tone player's monitor.
 */
class StartBluetoothScoTask implements Runnable{

    final ToneBluetoothScoControl outer;

    StartBluetoothScoTask(ToneBluetoothScoControl outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        synchronized (outer.engine) {
        outer.engine.application.startBluetoothSco();
        }
    }
}
