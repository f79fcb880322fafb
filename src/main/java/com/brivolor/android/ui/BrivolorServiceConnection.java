/*
 * Receives BrivolorService through the local binder and publishes it in BrivolorApplication's
 * static field. Then it either starts the platform with the stored password or shows a
 * notification asking for one.
 */
package com.brivolor.android.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.VoiceSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.LocalBinder;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.service.StatusNotifier;

/**
 * Receives the binding to the
 * {@link com.brivolor.android.service.BrivolorService} to obtain the running
 * (background) service
 */
class BrivolorServiceConnection implements ServiceConnection
{

    final BrivolorApplication application;

    BrivolorServiceConnection(BrivolorApplication application)
    {
        this.application = application;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        Logger.traceDebug("");

        LocalBinder binder = (LocalBinder) service;
        // Assigned before startPlatform, which calls methods on this service.
        BrivolorApplication.service = binder.getService();

        // Clears the last dialed number on every connect.
        VoiceSettings.setLastDialed(null);

        // A non-empty password becomes the contacts database key before the platform starts; an
        // empty one leaves the platform unstarted and shows the password notification.
        if (GeneralSettings.getSecurityPassword().length() > 0)
        {
            SecureContactsDatabase.databaseKey = GeneralSettings.getSecurityPassword();
            BrivolorApplication.startPlatform();
        }
        else
        {
            StatusNotifier.showPasswordNotification(BrivolorApplication.service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        Logger.errorMessage("we should never get here !!!");
        // Makes isServiceRunning return false.
        BrivolorApplication.service = null;

    }
}
