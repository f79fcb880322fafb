/*
 * Checks registration and the online toggle in the main menu. After the certificate is accepted,
 * the test waits until the own number is 1001 and the status notification mentions the online
 * string, then expects ONLINE from the ConnectionManager. Clicking the first menu item must set
 * the app's state to OFFLINE and leave the server's online set empty. A second click must bring
 * both back.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.service.ConnectionManager;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app goes online at the stand-in, shows its number and status, and goes offline and online from the menu. */
@RunWith(RobolectricTestRunner.class)
public class GoOnlineTest {

	@Test
	public void registersShowsItsNumberAndTogglesFromTheMenu() throws Exception {
		StandInServer server = Online.start("1001");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		ConnectionManager connection = BrivolorApplication.getService().getConnection();
		// Both conditions are polled together because the number and the notification may change
		// at different moments.
		assertTrue(Online.waitFor(() -> "1001".equals(GeneralSettings.getMyNumber())
				&& status(main).contains(main.getString(StringResources.online))));
		assertEquals(ConnectionState.ONLINE, connection.getConnectionState());

		shadowOf(main).clickMenuItem(0);
		assertTrue(Online.waitFor(() -> connection.getConnectionState() == ConnectionState.OFFLINE
				&& server.getOnline().isEmpty()));
		shadowOf(main).clickMenuItem(0);
		assertTrue(Online.waitFor(() -> server.getOnline().contains("1001")
				&& connection.getConnectionState() == ConnectionState.ONLINE));
		server.stop();
	}

	/** The text of the status notification (id 10). */
	static String status(MainActivity main) {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(10);
		// String.valueOf turns a null ticker into the text "null", so the caller's contains check
		// fails and keeps waiting instead of throwing.
		return String.valueOf(n.tickerText);
	}
}
