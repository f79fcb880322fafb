package com.brivolor.android.ui.call;

import com.brivolor.model.Result;

/**
 * Dialog callbacks for one side of a call. Each implementation may leave out steps its side does
 * not show.
 */
public interface CallStateListener
{
    /**
     * Shows the dialog telling the user that the app is now dialling.
     */
    void onCalling();

    /**
     * Shows the dialog warning the user about a buddy mismatch.
     */
    void onBuddyWarning(Result buddyMismatch);

    /**
     * Shows the dialog telling the user that the call is being secured.
     */
    void onSecuring();

    /**
     * Shows the dialog telling the user that the peer is busy.
     */
    void onPeerBusy();
}
