/*
 * A runnable that AndroidPlatform posts with runOnUiThread to show a long toast on the given
 * activity.
 */
package com.brivolor.android.logging;

import android.app.Activity;
import android.widget.Toast;

class ToastTask implements Runnable
{
    final AndroidPlatform platform;
    final Activity activity;
    final String message;

    ToastTask(AndroidPlatform platform, Activity activity, String message)
    {
        this.platform = platform;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        // Catches every Throwable, so a failing toast never throws out of the task while it runs
        // on the UI thread.
        try
        {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        catch (Throwable ignore)
        { }
    }
}
