/*
 * Restarts the service connection after the security warning is accepted: it disconnects first,
 * then calls updateConnection(true), so the new attempt starts from a disconnected state.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.ui.BrivolorApplication;

class ConnectAfterAcceptRunnable implements Runnable {

    final AcceptClickListener parent;
    
    ConnectAfterAcceptRunnable(AcceptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        BrivolorApplication.getService().getConnection().disconnect();
        BrivolorApplication.getService().getConnection().updateConnection(true);
    }
}
