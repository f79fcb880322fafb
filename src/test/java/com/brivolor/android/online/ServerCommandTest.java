package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.avp.AVPNotificationActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's feature-set command turns messaging off and on; its alert opens AVPNotificationActivity. */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest {

	@Test
	public void featureSetTurnsMessagingOffAndOnWithAnAlert() throws Exception {
		StandInServer server = Online.start("1003");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		assertTrue(Online.waitFor(() -> "1003".equals(GeneralSettings.getMyNumber())));
		assertTrue(MessageSettings.isMessagesEnabled());
		// Both features start on, so a change after the command can be told apart from the
		// defaults.
		assertTrue(GeneralSettings.isExportFileEnabled());

		// Voice (1) and export to file (16) stay on, messaging (2) goes off.
		assertEquals(1, server.command("features 17"));
		NotificationManager nm = main.getSystemService(NotificationManager.class);
		// The setting and the alert notification are checked together, because the popup is opened
		// from that notification next.
		assertTrue(Online.waitFor(() -> !MessageSettings.isMessagesEnabled() && shadowOf(nm).getNotification(5003) != null));
		AVPNotificationActivity alert = openAlert(5003);
		assertEquals(main.getString(StringResources.app_name_messaging_disabled, main.getString(StringResources.app_name)),
				((TextView) alert.findViewById(IdResources.body)).getText().toString());

		// 19 is 17 plus messaging's 2, so voice, messaging and export are all on again.
		assertEquals(1, server.command("features 19"));
		assertTrue(Online.waitFor(MessageSettings::isMessagesEnabled));
		server.stop();
	}

	/** Opens the alert notification with this id, as the user does, and returns the popup. */
	static AVPNotificationActivity openAlert(int id) throws Exception {
		// Sends the notification's content intent and takes the next recorded activity start,
		// which must be AVPNotificationActivity. Robolectric only records that start, so the
		// activity is built from the intent and set up here. If no notification has this id, the
		// call fails with a NullPointerException.
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(id);
		n.contentIntent.send();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AVPNotificationActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AVPNotificationActivity.class, intent).setup().get();
	}
}
