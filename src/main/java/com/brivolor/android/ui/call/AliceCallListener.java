/*
 * Drives the caller-side tones and dialogs for an InCallFragment. Dialling plays the ringing tone
 * and shows a cancellable progress dialog; cancelling it goes to AliceToneCancelListener. Securing
 * does the same with the securing tone, and cancelling it goes to AliceSecuringCancelListener. A
 * buddy mismatch or a busy peer plays a failure or busy tone and shows an error dialog. Each
 * cancel listener gets this object and reaches the fragment through its package-visible field.
 */
package com.brivolor.android.ui.call;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.call.fragment.InCallFragment;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Descriptor;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

public class AliceCallListener implements CallStateListener
{
    /**
     * Read directly by both cancel listeners to reach the call and the activity.
     */
    InCallFragment fragment;

    public AliceCallListener(InCallFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onCalling()
    {
        Descriptor peer = fragment.getPeerContact();
        Platform.getAudioEngine().playRingingTone();
        // The message is built from peer.getName(), so getPeerContact must return a non-null
        // contact at this point.
        fragment.getBrivolorActivity().showCancellableProgress(fragment.getString(StringResources.dialling),
                "Calling  " + peer.getName(),
                new AliceToneCancelListener(this),
                false);
        // Runs after the dialog is shown, so the fragment's buttons are updated for the dialling
        // state.
        fragment.refreshButtons();
    }

    @Override
    public void onBuddyWarning(Result buddyMismatch)
    {
        Platform.getAudioEngine().playDialFailedTone();
        // Buddy mismatch.
        fragment.getBrivolorActivity().showErrorDialog(DrawableIds.buddy_warning,
                buddyMismatch.getErrorMessage(),
                buddyMismatch.toString(),
                true);
    }

    @Override
    public void onSecuring()
    {
        Platform.getAudioEngine().playSecuringTone();
        fragment.getBrivolorActivity().showCancellableProgress(fragment.getString(StringResources.securing_channel),
                fragment.getString(StringResources.please_wait),
                new AliceSecuringCancelListener(this),
                false);
    }

    @Override
    public void onPeerBusy()
    {
        Logger.errorMessage("Alice peer busy");
        Platform.getAudioEngine().playBusyTone();
        fragment.getBrivolorActivity().showErrorDialog(DrawableIds.buddy_busy,
                Platform.getErrorText(StringResources.number_unavailable),
                Platform.getErrorText(StringResources.busy_dlg_text),
                true);
    }
}
