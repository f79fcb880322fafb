/*
 * Receives one message from Bob and opens it, then presses Reply and Forward. Reply starts the
 * editor from the application context with a body quoting the message and naming Bob, and its send
 * button enabled. Forward starts the editor for result from the reader, carrying the text but no
 * contact.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.DeleteReadTest.inboxOf;
import static com.brivolor.android.ui.messaging.ReadMessagesTest.receive;
import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.android.ui.messaging.activity.ReadMessageActivity;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reply opens the editor to the sender with the message quoted; Forward quotes it with no recipient. */
@RunWith(RobolectricTestRunner.class)
public class ReplyForwardTest {

	@Test
	public void replyGoesToTheSenderAndForwardToNobodyYet() {
		MainActivity main = StartTest.firstStart();
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		Contact bob = messagingContact("100200", "Bob");
		receive(bob, "ping", System.currentTimeMillis());
		StartTest.settle();
		// read starts the reader for result from MainActivity, and its intent is taken from there.
		messaging.read(inboxOf(messaging, bob), 0);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ReadMessageActivity read = Robolectric.buildActivity(ReadMessageActivity.class, intent).setup().get();
		StartTest.settle();

		read.findViewById(IdResources.left_button).performClick();
		// Reply starts the editor from the application context, so the intent is taken from the
		// application's shadow.
		Intent reply = shadowOf(BrivolorApplication.getInstance()).getNextStartedActivity();
		assertEquals(EditMessageActivity.class.getName(), reply.getComponent().getClassName());
		EditMessageActivity edit = Robolectric.buildActivity(EditMessageActivity.class, reply).setup().get();
		String quoted = ((EditText) edit.findViewById(IdResources.body)).getText().toString();
		// The quoted body holds both the original text and the sender's name.
		assertTrue(quoted, quoted.contains("ping") && quoted.contains("Bob"));
		// With a recipient and a body, the left button is enabled.
		assertTrue(edit.findViewById(IdResources.left_button).isEnabled());

		read.findViewById(IdResources.middle_button).performClick();
		// Forward starts the editor for result from the reader, so its intent is recorded on the
		// reader's shadow.
		Intent forward = shadowOf(read).getNextStartedActivityForResult().intent;
		assertEquals(EditMessageActivity.class.getName(), forward.getComponent().getClassName());
		// No CONTACT extra: the forwarded message has no recipient yet.
		assertNull(forward.getParcelableExtra("CONTACT"));
		assertTrue(forward.getStringExtra("MESSAGE_TEXT").contains("ping"));
	}
}
