/*
 * Sets the delete-read option to ask, receives one message, opens it and leaves with Back, then
 * answers No to the delete prompt. The message must still be in the inbox and marked read.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.ReadMessagesTest.prompt;
import static com.brivolor.android.ui.messaging.ReadMessagesTest.receive;
import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.activity.ReadMessageActivity;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Delete-read option "ask": leaving a read message asks; No keeps it, now read. */
@RunWith(RobolectricTestRunner.class)
public class DeleteReadTest {

	/**
	 * Looks up the contact's messages with mailbox filter 1 and hands the cursor to
	 * WriteMessageTest.only.
	 */
	static Message inboxOf(MessageManager messaging, Contact contact) {
		return WriteMessageTest.only(messaging.getFilteredMessagesCursorForContact((byte) 1, contact.getId()), messaging);
	}

	@Test
	public void leavingAReadMessageAsksAndNoKeepsItAsRead() {
		MainActivity main = StartTest.firstStart();
		// commit writes synchronously, so the option is stored before the back press reads it.
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString(MessageSettings.deleteReadKey, MessageSettings.deleteReadAskValue).commit();
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		Contact bob = messagingContact("100200", "Bob");
		receive(bob, "read me", System.currentTimeMillis());
		StartTest.settle();

		// Reading starts ReadMessageActivity for result from MainActivity; the test builds that
		// activity from the recorded intent.
		messaging.read(inboxOf(messaging, bob), 0);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ReadMessageActivity read = Robolectric.buildActivity(ReadMessageActivity.class, intent).setup().get();
		StartTest.settle();
		// With the option set to ask, leaving the message brings up the delete question.
		read.onBackPressed();
		// The negative button is the No answer.
		prompt(StringResources.query_delete_message).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartTest.settle();
		// The message is looked up again, so this checks the stored copy and not the object read
		// earlier.
		assertTrue(inboxOf(messaging, bob).isRead());
	}
}
