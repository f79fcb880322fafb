/*
 * This instance registers from a two-number pool, then starts MissedCaller in a second JVM to call
 * it, and leaves the ringing screen unanswered. A fake call-log provider receives the missed-call
 * row, which is read back through the content resolver. Tapping the notification is simulated by
 * sending its content intent and running ClearMissedCallsService by hand, after which the call log
 * must open, the notification must be gone and no row may still be new.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.nativeapps.platform.ClearMissedCallsService;
import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * Between two instances: a call that rings here and is not answered (MissedCaller hangs up)
 * writes a new missed-call row to the call log and shows the missed-call notification; tapping it
 * marks the row seen, removes the notification and opens the call log.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {

	@Test
	public void unansweredCallIsLoggedAndNotifiedAndTappingClearsIt() throws Exception {
		StandInServer server = Online.start("+1001", "+1002");
		// The provider is registered before the app starts, so the call log exists when the missed
		// call is recorded.
		Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		// The peer is given this instance's number as its argument, so it can only start after
		// registration has assigned one.
		assertTrue(Online.waitFor(() -> GeneralSettings.getMyNumber() != null && !GeneralSettings.getMyNumber().isEmpty()));
		Peer peer = Peer.start(server, MissedCaller.class, GeneralSettings.getMyNumber());
		String caller = Online.otherNumber(server);
		IncomingCallActivity ringing = Online.ringing();
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		NotificationManager notifications = main.getSystemService(NotificationManager.class);
		// Both conditions must hold: the voice manager holds no call and a notification with the
		// missed-call icon is posted.
		assertTrue(Online.waitFor(() -> voice.getCall() == null && missed(notifications) != null));
		assertTrue(ringing.isFinishing());
		// Blocks until the peer JVM ends and fails with the tail of its log if MissedCaller did
		// not pass.
		peer.assertPassed();

		try (Cursor log = main.getContentResolver().query(Calls.CONTENT_URI, new String[] { Calls.NUMBER, Calls.TYPE, Calls.NEW, Calls.CACHED_NAME }, null, null, null)) {
			assertEquals(1, log.getCount());
			log.moveToFirst();
			assertEquals(caller, log.getString(0));
			assertEquals(Calls.MISSED_TYPE, log.getInt(1));
			assertEquals(1, log.getInt(2));
			// CACHED_NAME is the empty string for this caller.
			assertEquals("", log.getString(3));
		}
		Notification notification = missed(notifications);
		assertTrue(notification.tickerText.toString().contains(caller));

		ShadowApplication app = shadowOf(main.getApplication());
		notification.contentIntent.send();
		Intent tapped;
		// Robolectric only records service starts, so the recorded ones are dequeued until
		// ClearMissedCallsService's, which is then built and run below.
		while (!(tapped = app.getNextStartedService()).getComponent().getClassName().equals(ClearMissedCallsService.class.getName()))
			;
		Robolectric.buildService(ClearMissedCallsService.class, tapped).create().startCommand(0, 1);
		Intent[] opened = new Intent[1];
		assertTrue(Online.waitFor(() -> {
			// Drains the recorded activity starts until an ACTION_VIEW intent appears; the
			// one-element array keeps the match across polls.
			for (Intent i; opened[0] == null && (i = app.getNextStartedActivity()) != null;)
				if (Intent.ACTION_VIEW.equals(i.getAction()))
					opened[0] = i;
			return opened[0] != null;
		}));
		assertEquals(Calls.CONTENT_TYPE, opened[0].getType());
		assertNull(missed(notifications));
		// No rows with NEW = 1 means the missed call was marked seen.
		try (Cursor log = main.getContentResolver().query(Calls.CONTENT_URI, null, Calls.NEW + " = 1", null, null)) {
			assertEquals(0, log.getCount());
		}
		server.stop();
	}

	/** The missed-call notification showing, or null. */
	private static Notification missed(NotificationManager notifications) {
		// The notification is found by the platform's missed-call icon, not by an id.
		for (Notification n : shadowOf(notifications).getAllNotifications())
			if (n.icon == android.R.drawable.stat_notify_missed_call)
				return n;
		return null;
	}
}
