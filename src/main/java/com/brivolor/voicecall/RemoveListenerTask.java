/*
 * Removes one call listener from the session's notifier on the shared call executor, so the
 * removal is ordered after earlier queued state codes and additions.
 */
package com.brivolor.voicecall;

import com.brivolor.android.call.CallListener;

class RemoveListenerTask implements Runnable {
    final SecureVoiceSession session;
    final CallListener listener;

    RemoveListenerTask(final SecureVoiceSession session, final CallListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void run() {
        session.callListeners.removeListener(listener);
    }
}
