/*
 * Holds the current call state code and sends state, error and report events to one UI listener
 * and a list of other listeners. Single listeners go through applyState and the list goes through
 * dispatchStateAll. Both compute changed against the stored code first, then store the new code
 * unless it is transient (86–90 or 95). State codes arrive through StateChangeTask on the
 * session's single-thread executor, and so do listener adds and removes.
 */
package com.brivolor.voicecall;

import com.brivolor.android.call.CallListener;
import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;

import java.util.Vector;

class CallEventNotifier {
    private final Vector listeners = new Vector();
    private CallListener uiListener;

    /**
     * Last stored non-transient code. Starting at 50 means the first real code, such as 75,
     * reports changed=true.
     */
    int state = 50;

    synchronized void sendStateTo(final CallListener listener) {
        applyState(state, listener);
    }

    synchronized void resendState() {
        dispatchState(state);
    }

    /**
     * The UI listener is served first. The stored code is put back before the other listeners, so
     * they too see changed=true for a new code, e.g. stored 50, dispatch 80.
     */
    synchronized void dispatchState(final int state) {
        final int stored = this.state;
        if (uiListener != null) {
            applyState(state, uiListener);
        }
        this.state = stored;
        dispatchStateAll(state, listeners);
    }

    synchronized void dispatchStateAll(final int state, final Vector lists) {
        // changed is taken before the store. For example, stored 75 and dispatch 80 give true,
        // then 80 is stored; a repeated 80 gives false.
        boolean changed = this.state != state;

        // Transient states should not update the actual state
        switch (state) {
            case 90:
            case 95:
            case 89:
            case 86:
            case 87:
            case 88:
                break;
            default:
                this.state = state;
        }

        // Loops over a copy, so a listener that adds or removes listeners from its callback does
        // not disturb the iteration.
        Vector nl = new Vector();
        nl.addAll(lists);

        if (!nl.isEmpty()) {
            for (CallListener l : (Vector<CallListener>) nl) {
                l.onStateChanged(state, changed);
            }
        }
    }

    public synchronized void setUiListener(final CallListener l) {
        uiListener = l;
    }

    public synchronized void clearUi() {
        uiListener = null;
    }

    public synchronized void addListener(final CallListener listener) {
        listeners.add(listener);
        // The new listener gets the stored code with changed=false, because applyState compares
        // the code with itself. The UI listener then gets transient code 90, which is not stored.
        sendStateTo(listener);
        if (uiListener != null) {
            applyState(90, uiListener);
        }
    }

    public synchronized void removeListener(final CallListener l) {
        listeners.remove(l);
        // The UI listener is told with transient code 95, so the stored code stays as it was.
        if (uiListener != null) {
            applyState(95, uiListener);
        }
    }

    /**
     * This skip list matches dispatchStateAll, so transient codes do not overwrite the stored
     * state here.
     */
    private void applyState(final int state, final CallListener listener) {
        boolean changed = this.state != state;
        switch (state) {
            case 90:
            case 95:
            case 89:
            case 86:
            case 87:
            case 88:
                break;
            default:
                this.state = state;
        }

        listener.onStateChanged(state, changed);
    }

    void dispatchError(final Result e) {
        final CallListener ui = uiListener;
        if (ui != null) {
            sendErrorTo(e, ui);
        }
        sendErrorAll(e, listeners);
    }

    synchronized void sendErrorTo(final Result error, final CallListener listener) {
        listener.onMessage(error);
    }

    /**
     * The try wraps the whole loop, so a listener that throws is logged and the listeners after it
     * get no message.
     */
    synchronized void sendErrorAll(final Result e, final Vector lists) {
        try {
            if (!lists.isEmpty()) {
                for (CallListener listener : (Vector<CallListener>) lists) {
                    listener.onMessage(e);
                }
            }
        } catch (Exception e1) {
            Logger.error("SecureVoiceSession.sendClientError threw an exception", e1);
        }
    }

    void notifyLevel(double level, String codec) {
        notifyLevelAll(level, codec, listeners);
    }

    synchronized void notifyLevelAll(double level, String codec, Vector listens) {
        if (!listens.isEmpty()) {
            for (CallListener l : (Vector<CallListener>) listens) {
                l.onReport(level, codec);
            }
        }
    }

    /**
     * Code 96 goes only to the UI listener, always with changed=false, and is never stored.
     */
    public void sendStop() {
        final CallListener ui = uiListener;
        if (ui != null) {
            ui.onStateChanged(96, false);
        }
    }
}
