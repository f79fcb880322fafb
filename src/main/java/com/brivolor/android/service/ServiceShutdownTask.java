/*
 * Shuts the running service down as a Runnable. It marks services killed, force-closes any active
 * session while holding the session manager, and shuts down the connection and the service. Then
 * it finishes the current activity and replaces all notifications with one deactivation notice
 * posted through the owner.
 */
package com.brivolor.android.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.Platform;
import com.brivolor.resources.StringResources;
import com.brivolor.session.ActiveSessionManager;

class ServiceShutdownTask implements Runnable {
	final AvpMessageHandler owner;
	final Context baseContext;
	final String notificationText;
	
	ServiceShutdownTask(AvpMessageHandler owner, Context baseContext, String notificationText) {
		this.owner = owner;
		this.baseContext = baseContext;
		this.notificationText = notificationText;
	}
	
	@Override
	public void run() {
		final BrivolorService service = BrivolorApplication.getService();
		
		GeneralSettings.forceServicesKilled();
		
		// The manager is locked with this task as token and released with the same token after the
		// optional close.
		ActiveSessionManager sessions = ActiveSessionManager.lockSessionManager(this);
		
		if (ActiveSessionManager.isSessionActive())
			sessions.forceCloseActiveSession();
		
		sessions.releaseSessionManager(this);
		
		// The connection is shut down before stopSelf, and both run before the activity is
		// finished.
		service.getConnection().shutdown();
		service.stopSelf();						

		Activity active = service.getActivity();
		
		if (active != null)
				active.finish();

		// Every notification is cleared before the deactivation notice is posted, so that notice
		// is the one left; id 5001 goes to the owner's showNotification.
		NotificationManager nm = (NotificationManager) this.baseContext
				.getSystemService(Context.NOTIFICATION_SERVICE);			
		
		nm.cancelAll();
		
		this.owner.showNotification(baseContext,
				Platform.getErrorTextWithAppName(StringResources.app_name_client_deactivated),
				notificationText,
				5001);
	}
}
