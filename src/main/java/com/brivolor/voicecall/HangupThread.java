/*
 * Named thread for hangup: it idles the audio engine first, then passes the hangup to the
 * session's current call state.
 */
package com.brivolor.voicecall;

import com.brivolor.platform.Platform;

class HangupThread extends Thread {
    final SecureVoiceSession session;

    HangupThread(final SecureVoiceSession session, final String name) {
        super(name);
        this.session = session;
    }

    @Override
    public void run() {
        Platform.getAudioEngine().ensureIdle(); //kill call audio
        session.getState().onHangup();
    }

}
