/*
 * Thread that routes audio off the speaker and Bluetooth. It then starts the tunnel driver if the
 * session is still connecting, or otherwise re-sends the stored state code to all listeners.
 */
package com.brivolor.voicecall;

import com.brivolor.platform.Platform;

class StartCallThread extends Thread {
    final SecureVoiceSession session;

    StartCallThread(final SecureVoiceSession session, final String name) {
        super(name);
        this.session = session;
    }

    @Override
    public void run() {
        Platform.getAudioRoute().setSpeakerOn(false);
        Platform.getAudioRoute().setBluetoothOn(false);
        if (session.getState() instanceof ConnectingState) {
            session.transport.startDriver();
        } else {
            session.callListeners.resendState();
        }
    }
}
