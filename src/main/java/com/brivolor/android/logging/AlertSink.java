package com.brivolor.android.logging;

import android.app.Activity;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.core.platform.api.StatusSink;

/**
 * Forwards status messages and dismiss requests to the current activity,
 * if it is a BrivolorActivityBase.
 */
class AlertSink implements StatusSink
{
    /**
     * Used as the title for every alert this sink shows.
     */
    private final String message;

    public AlertSink(String message)
    {
        this.message = message;
    }

    /**
     * Does nothing unless the current activity is a BrivolorActivityBase. Alert type 1 shows an
     * alert and 3 dismisses it. Other values are ignored.
     */
    private void dispatchToUi(int alert, String title, String text)
    {
        Activity activity = BrivolorApplication.getService().getActivity();
        BrivolorActivityBase baseActivity = (activity instanceof BrivolorActivityBase) ? (BrivolorActivityBase) activity : null;
        if (baseActivity == null)
            return;
        switch(alert)
        {
            case 1:
                baseActivity.showProgress(title,text);
                break;
            case 3:
                baseActivity.dismissProgress();
                break;
        }
    }

    @Override
    public void showMessage(String msg)
    {
        dispatchToUi(1, message, msg);
    }

    @Override
    public void dismissDialog(boolean fatal)
    {
        // The dismissal is the same whether or not fatal is set.
        dispatchToUi(3, message, null);
    }
};
