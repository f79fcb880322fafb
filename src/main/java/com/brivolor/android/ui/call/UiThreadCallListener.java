/*
 * CallSessionManager.attachListener registers this on a CallSession. Each callback copies its
 * arguments into CallProgressRunnable, CallStatusRunnable or PeerUpdateRunnable. Through
 * runOnUiThread, these read manager.callListener and call it on the activity's UI thread.
 */
package com.brivolor.android.ui.call;

import com.brivolor.android.call.CallListener;
import com.brivolor.model.Result;

/**
 * Forwards each call event to the manager's listener on the UI thread.
 */
class UiThreadCallListener implements CallListener
{

    final CallSessionManager manager;

    UiThreadCallListener(CallSessionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReport(double seconds, String message)
            {
            manager.activity.runOnUiThread(new CallProgressRunnable(this, seconds, message));
            }

    @Override
    public void onStateChanged(int status, boolean incoming)
            {
            manager.activity.runOnUiThread(new CallStatusRunnable(this, status, incoming));
            }

    @Override
    public void onMessage(Result result)
            {
            manager.activity.runOnUiThread(new PeerUpdateRunnable(this, result));
            }
}
