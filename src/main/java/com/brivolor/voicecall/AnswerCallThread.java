/*
 * Named thread that passes an answer request to whichever call state the session holds when it
 * runs.
 */
package com.brivolor.voicecall;

class AnswerCallThread extends Thread {
    final SecureVoiceSession session;

    AnswerCallThread(final SecureVoiceSession session, final String name) {
        super(name);
        this.session = session;
    }

    @Override
    public void run() {
        session.getState().onAnswer();
    }

}
