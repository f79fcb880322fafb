/*
 * Executor task that hands one state code to the session's notifier, which may store it and then
 * tells every listener.
 */
package com.brivolor.voicecall;

class StateChangeTask implements Runnable {
    final SecureVoiceSession session;
    final int state;

    StateChangeTask(final SecureVoiceSession session, final int state) {
        this.session = session;
        this.state = state;
    }

    @Override
    public void run() {
        session.callListeners.dispatchState(state);
    }
}
