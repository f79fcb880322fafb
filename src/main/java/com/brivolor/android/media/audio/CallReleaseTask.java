package com.brivolor.android.media.audio;

/**
 * Starts Bluetooth SCO while holding the tone player's monitor.
 */
class CallReleaseTask implements Runnable{

    final AudioFocusListener outer;

    CallReleaseTask(AudioFocusListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        synchronized (outer.engine) {
        outer.engine.application.startBluetoothSco();
        }
    }
}
