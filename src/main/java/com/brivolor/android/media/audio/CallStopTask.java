package com.brivolor.android.media.audio;

/**
 * Stops Bluetooth SCO, with TonePlayer.enterPlayer and exitPlayer called around it on the
 * listener's engine.
 */
class CallStopTask implements Runnable {

    final AudioFocusListener outer;

    CallStopTask(AudioFocusListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        TonePlayer.enterPlayer(outer.engine);
        outer.engine.application.stopBluetoothSco();
        TonePlayer.exitPlayer(outer.engine);
    }
}
