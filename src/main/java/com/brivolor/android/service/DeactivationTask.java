/*
 * Shuts the client down after a deactivation, in a fixed order. It stops services, force-closes
 * any active session under the session manager lock and drops the server connection. It then turns
 * off voice, messaging and file export, closes the current activity if there is one, and erases
 * messages, contacts and stored credentials before stopping the service. Only after all of that
 * does it post a notification, through the owning handler, that carries the message it was built
 * with.
 */
package com.brivolor.android.service;

import android.app.Activity;
import android.content.Context;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.VoiceSettings;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.Platform;
import com.brivolor.resources.StringResources;
import com.brivolor.session.ActiveSessionManager;

class DeactivationTask implements Runnable {

    final AvpMessageHandler owner;    
    final Context context;
    final String message;
    
    DeactivationTask (AvpMessageHandler owner, Context context, String message) {
        this.owner=owner;        
        this.context=context;
        this.message=message;
    }


    @Override
    public void run() {

        BrivolorService service = BrivolorApplication.getService();

        GeneralSettings.killServices();

        // Locked and released with this task as the holder, so the same object must be passed to
        // both calls.
        ActiveSessionManager sessionManager = ActiveSessionManager.lockSessionManager(this);

        if (ActiveSessionManager.isSessionActive()) {
            sessionManager.forceCloseActiveSession();
        }

        sessionManager.releaseSessionManager(this);
        service.getConnection().disconnect();

        /* clear preferences, close activities and kill the service */
        VoiceSettings.setVoiceEnabled(false);
        MessageSettings.setMessagesEnabled(false);
        GeneralSettings.setExportFileEnabled(false);

        /* activity may not exist (not logged in) */
        Activity activity = service.getActivity();
        if (activity != null) {
            activity.finish();
        }

        /* Delete all the messages */
        service.getMessaging().deleteAllMessagesSilent();
        /* Delete all the contacts */
        service.getContacts().resetDatabase();
        /* wipe out all credentials */
        service.ccore.wipe();
        service.stopSelf();

        // The notification is posted last, after stopSelf, using the context and message captured
        // at construction; 5002 is passed unchanged as the id argument.
        owner.showNotification(context, Platform.getErrorTextWithAppName(StringResources.app_name_client_deactivated),
            message, 5002);
    }

}
