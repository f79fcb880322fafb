package com.brivolor.android.media.audio;

/**
 * Starts Bluetooth SCO, with TonePlayer.enterPlayer and exitPlayer called around it on the same
 * engine.
 */
class CallReleaseTask implements Runnable{

    final AudioFocusListener outer;

    CallReleaseTask(AudioFocusListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        TonePlayer.enterPlayer(outer.engine);
        outer.engine.application.startBluetoothSco();
        TonePlayer.exitPlayer(outer.engine);
    }
}
