/*
 * Shows a fatal error dialog whose text is looked up from the Result's flags through
 * Platform.getErrorText, then stops the app's service with stopSelf.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.resources.DrawableIds;

class FatalErrorRunnable implements Runnable {

    final BrivolorActivityBase activity;
    final Result errorInfo;

    FatalErrorRunnable(BrivolorActivityBase activity, Result errorInfo) {
        this.activity = activity;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        activity.showErrorDialog(DrawableIds.warning, "Fatal Error", Platform.getErrorText(errorInfo.getFlags()), true);
        // The dialog is requested before the service stops, so the error is on screen while the
        // service shuts down.
        BrivolorApplication.getService().stopSelf();
    }
}
