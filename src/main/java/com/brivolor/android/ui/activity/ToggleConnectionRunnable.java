/*
 * Toggles the service connection between connecting and shutting down, depending on its current
 * state.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.ConnectionManager;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;

class ToggleConnectionRunnable implements Runnable {

    final MainActivity activity;

    ToggleConnectionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ConnectionManager m = BrivolorApplication.getService().getConnection();
        final ConnectionState s = m.getConnectionState();
        // Only OFFLINE leads to a connect; any other state shuts the connection down and saves the
        // online setting as false. Connecting does not change that saved setting here.
        switch (s) {
        case OFFLINE:
            Logger.traceDebug("connecting");
            m.updateConnection(true);
            break;
        default:
            Logger.traceDebug("disconnecting");
            m.shutdown();
            GeneralSettings.setOnline(false);
            break;
        }
    }
}
