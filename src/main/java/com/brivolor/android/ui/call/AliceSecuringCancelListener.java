package com.brivolor.android.ui.call;

import android.content.DialogInterface;

import com.brivolor.android.logging.Logger;
import com.brivolor.session.SessionErrorException;

/**
 * Handle cancellation of the "securing" status.
 *
 * @see AliceCallListener
 * @see android.content.DialogInterface.OnCancelListener
 */
class AliceSecuringCancelListener
        implements DialogInterface.OnCancelListener
{
    final AliceCallListener owner;

    AliceSecuringCancelListener(AliceCallListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        try
        {
            // Neither the fragment nor its call is checked for null here. A session error on hangup
            // closes the activity instead.
            owner.fragment.getCall().hangup();
        }
        catch (SessionErrorException e)
        {
            // Try to finish the activity
            Logger.error("Failed to drop call during securing phase.", e);
            owner.fragment.getBrivolorActivity().finish();
        }
    }
}
