/*
 * Posts a warning through showErrorDialog. The given message goes where FatalErrorRunnable passes
 * its title, the Result's toString is used as the text, and the last argument is false where
 * FatalErrorRunnable passes true.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.model.Result;
import com.brivolor.resources.DrawableIds;

class ShowWarningRunnable implements Runnable {

    final BrivolorActivityBase activity;
    final String message;
    final Result warning;

    ShowWarningRunnable(BrivolorActivityBase activity, String message,
            Result warning) {
        this.activity = activity;
        this.message = message;
        this.warning = warning;
    }

    @Override
    public void run() {
        activity.showErrorDialog(DrawableIds.warning, message,
                warning.toString(), false);
    }
}
