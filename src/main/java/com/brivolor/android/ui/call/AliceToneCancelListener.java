/*
 * Hangs up the call when the user cancels the dialling dialog that AliceCallListener shows. A
 * missing fragment or call is logged and no hangup is tried.
 */
package com.brivolor.android.ui.call;

import android.content.DialogInterface;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.call.CallSession;

/**
 * Handle cancellation of the "dialling" status.
 *
 * @see AliceCallListener
 * @see android.content.DialogInterface.OnCancelListener
 */
class AliceToneCancelListener implements DialogInterface.OnCancelListener
{
    final AliceCallListener owner;

    AliceToneCancelListener(AliceCallListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Catching Exception, not just session errors, also sends unchecked failures from hangup
        // into the finish path below.
        try
        {
            // Each null case ends with a log entry, and the dialog stays cancelled without a
            // hangup.
            if (owner.fragment == null)
            {
                Logger.errorMessage("fragment is null in onCancel in AliceInCall.waitForTone");
            }
            else
            {
                CallSession call = owner.fragment.getCall();
                if (call == null)
                {
                    Logger.errorMessage("call is null in onCancel in AliceInCall.waitForTone");
                }
                else
                {
                    call.hangup();
                }
            }
        }
        catch (Exception e)
        {
            // Try to finish the activity
            Logger.error("Failed to drop call during securing phase.", e);
            // Any failure in hangup falls back to closing the activity. A null activity is only
            // logged.
            BrivolorActivityBase activity = owner.fragment.getBrivolorActivity();

            if (activity == null)
            {
                Logger.errorMessage("activity is null in InCallFragment in onCancel in AliceInCall.waitForTone ");
            }
            else
            {
                activity.finish();
            }
        }
    }
}
