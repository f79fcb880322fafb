/*
 * Adds one call listener to the session's notifier. It runs on the shared call executor, so it
 * takes its place in order with queued state codes.
 */
package com.brivolor.voicecall;

import com.brivolor.android.call.CallListener;

class AddListenerTask implements Runnable {
    final SecureVoiceSession session;
    final CallListener listener;

    AddListenerTask(final SecureVoiceSession session, final CallListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void run() {
        session.callListeners.addListener(listener);
    }
}
