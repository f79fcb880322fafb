/*
 * Playback control for a call: acquire starts and release stops Bluetooth SCO through the
 * InCallState's application object.
 */
package com.brivolor.android.media.audio;

class InCallBluetoothScoControl implements PlaybackControl {

    final InCallState outer;

    InCallBluetoothScoControl(InCallState outer) {
        this.outer = outer;
    }

    @Override
    public void acquire() {
        outer.app.startBluetoothSco();
    }

    @Override
    public void release() {
        outer.app.stopBluetoothSco();
    }
}
