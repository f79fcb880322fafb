/*
 * Shares message helpers with the other messaging tests and reads, walks and deletes received
 * messages. receive stores a message straight through the messaging service, with no network.
 * prompt finds an open yes/no dialog by its question. The test itself waits for the unread
 * notification, opens one of two messages from Bob, steps next and back, and deletes the shown
 * one.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.activity.ReadMessageActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On one instance: received messages show in the conversations list; read, walk and delete one. */
@RunWith(RobolectricTestRunner.class)
public class ReadMessagesTest {

	/** Stores a message as the receive path does (ReceivingState.onMessageReceived). */
	static void receive(Contact from, String body, long time) {
		// The new message is addressed by its sender contact.
		Message message = new Message(from);
		message.setBody(body);
		// Mailbox 1 is the inbox, the same value the tests filter on.
		message.setMailbox((byte) 1);
		message.setDateTime(new Date(time));
		// store puts the message straight into the messaging database.
		BrivolorApplication.getService().getMessaging().store(message);
	}

	static String body(ReadMessageActivity read) {
		// Settles first so the text reflects the latest button click.
		StartTest.settle();
		return ((TextView) read.findViewById(IdResources.body)).getText().toString();
	}

	/** The app's yes/no prompt (an ActionItem) showing the given question. */
	static AlertDialog prompt(int question) {
		// Settles first so a prompt raised by the last click is shown.
		StartTest.settle();
		String text = BrivolorApplication.getInstance().getString(question);
		// getShownDialogs also lists dialogs since dismissed, hence the isShowing check. The first
		// showing AlertDialog with the exact question text wins; none throws an AssertionError.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && shown.isShowing()
					&& text.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage())))
				return (AlertDialog) shown;
		throw new AssertionError("no prompt: " + text);
	}

	@Test
	public void conversationListsReceivedMessagesWhichAreReadWalkedAndDeleted() {
		MainActivity main = StartTest.firstStart();
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		Contact bob = messagingContact("100200", "Bob");
		long now = System.currentTimeMillis();
		receive(bob, "first", now - 2000);
		receive(bob, "second", now - 1000);
		// Received messages raise the unread-message notification.
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 123 can take several rounds of queued work, so up to 20 settles
		// are tried before the assertion.
		for (int i = 0; i < 20 && shadowOf(notifications).getNotification(123) == null; i++)
			StartTest.settle();
		assertNotNull(shadowOf(notifications).getNotification(123));

		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
		StartTest.settle();
		ListView conversations = (ListView) main.findViewById(IdResources.mailbox_list);
		// Two messages from one contact make a single conversation row.
		assertEquals(1, conversations.getAdapter().getCount());

		Cursor cursor = messaging.getFilteredMessagesCursorForContact((byte) 1, bob.getId());
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		Message message = messaging.loadAtCursor(cursor);
		cursor.close();
		// The first row of Bob's inbox is opened; MainActivity starts the reader for result.
		messaging.read(message, 0);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ReadMessageActivity read = Robolectric.buildActivity(ReadMessageActivity.class, intent).setup().get();
		String shown = body(read);
		read.findViewById(IdResources.next_button).performClick();
		String other = body(read);
		// Next must show the other message, so the bodies differ.
		assertTrue(!shown.equals(other));
		read.findViewById(IdResources.prev_button).performClick();
		assertEquals(shown, body(read));

		read.findViewById(IdResources.right_button).performClick();
		// The delete button raises the question, and the positive button confirms it.
		prompt(StringResources.query_delete_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.settle();
		cursor = messaging.getFilteredMessagesCursorForContact((byte) 1, bob.getId());
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// The message left is the one that was not shown when Delete was pressed.
		assertEquals(other, messaging.loadAtCursor(cursor).getBody());
		cursor.close();
	}
}
