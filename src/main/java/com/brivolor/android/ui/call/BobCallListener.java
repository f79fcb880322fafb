/*
 * Drives the receiver-side tones and dialogs for an InCallFragment. The dialling and buddy-warning
 * callbacks do nothing. Securing plays the securing tone and shows a cancellable progress dialog,
 * and cancelling it goes to BobSecuringCancelListener. A busy peer plays the busy tone and shows
 * an error dialog with the call-securing error text.
 */
package com.brivolor.android.ui.call;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.call.fragment.InCallFragment;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

public class BobCallListener implements CallStateListener
{
    /**
     * BobSecuringCancelListener reads this field directly to reach the call and the activity.
     */
    InCallFragment fragment;

    public BobCallListener(InCallFragment caller)
    {
        fragment = caller;
    }

    @Override
    public void onCalling()
    {
    }

    @Override
    public void onBuddyWarning(Result buddyMismatch)
    {
    }

    @Override
    public void onSecuring()
    {
        Logger.traceDebug("Bob securing");
        Platform.getAudioEngine().playSecuringTone();
        // Display the securing dialog
        fragment.getBrivolorActivity().showCancellableProgress(fragment.getString(StringResources.securing_channel),
                fragment.getString(StringResources.please_wait),
                new BobSecuringCancelListener(this),
                false);
    }

    @Override
    public void onPeerBusy()
    {
        Logger.traceDebug("Bob peerBusy");
        Platform.getAudioEngine().playBusyTone();
        fragment.getBrivolorActivity().showErrorDialog(DrawableIds.buddy_busy,
                Platform.getErrorText(StringResources.number_unavailable),
                Platform.getErrorText(StringResources.call_securing_error),
                true);
    }
}
