package com.brivolor.android.media.audio;

/**
 * Stops Bluetooth SCO while holding the listener's tone player monitor.
 */
class CallStopTask implements Runnable {

    final AudioFocusListener outer;

    CallStopTask(AudioFocusListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        synchronized (outer.engine) {
        outer.engine.application.stopBluetoothSco();
        }
    }
}
