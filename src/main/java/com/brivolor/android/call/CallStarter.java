/*
 * Starts an outgoing call from an activity and shows connection feedback. startCall registers the
 * call with the voice service before it checks the connection, so a later cancel of the connecting
 * dialog has a call to clear. startCallByNumber defers the contact lookup to a posted
 * ContactLookupTask, which then calls startCall with the resolved contact.
 */
package com.brivolor.android.call;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

public class CallStarter {
	
	public static void startCall(final BrivolorActivityBase activity, final Contact contact)
	{
		BrivolorApplication.getService().getVoice().newCall(contact, true);
		
		// Only OFFLINE and WAITING_FOR_NETWORK get a dialog; any other connection state shows
		// nothing here.
		ConnectionState connectionState = BrivolorApplication.getService().getConnection().getConnectionState();
		
		// Offline: show a cancellable connecting dialog. No network: report the failed call.

		if (connectionState == ConnectionState.OFFLINE)
		{
			activity.showCancellableProgress(activity.getResources().getString(StringResources.dlg_connecting_title), Platform.getErrorTextWithAppName(StringResources.app_name_dlg_connecting_msg), new CancelCallListener(contact), false);
		}
		else if (connectionState == ConnectionState.WAITING_FOR_NETWORK)
		{
			activity.showErrorDialog(
				DrawableIds.warning, 
				activity.getResources().getString(StringResources.call_failed), 
				activity.getResources().getString(StringResources.dlg_no_network),
				false);
			
			BrivolorApplication.getService().getContacts().discardIfUnsaved(contact);
		}
	}

	public static void startCallByNumber(final BrivolorActivityBase activity, final String phoneNumber)
	{
		Platform.post(new ContactLookupTask(phoneNumber, activity));
	}
}
