/*
 * Runs in the peer JVM that SendMessageTest starts. It goes online against the server named in the
 * peer properties, answers the call, saves the caller as Caller, and then waits for exactly one
 * unread message. It checks that the message in filter 1 carries the text passed in peer.arg, is
 * still unread, and that notification 123 was posted.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.WriteMessageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The peer of SendMessageTest: answers the call, saves the caller, then the message (peer.arg) arrives unread with its notification. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiver {

	@Test
	public void receivesTheMessageUnreadWithItsNotification() {
		MainActivity main = Peer.goOnline();
		Online.answerAndSave("Caller");
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		// This wait spans the other side's hang-up and send, and waitFor fires due alarms so the
		// app's timers keep running meanwhile.
		assertTrue(Online.waitFor(() -> messaging.getUnreadCount() == 1));
		Message received = WriteMessageTest.only(messaging.getFilteredMessagesCursor((byte) 1), messaging);
		assertEquals(System.getProperty("peer.arg"), received.getBody());
		assertFalse(received.isRead());
		assertNotNull(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(123));
	}
}
