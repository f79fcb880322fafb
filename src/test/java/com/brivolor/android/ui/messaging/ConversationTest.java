/*
 * Receives one message each from Bob and Carol and sends Bob an answer, then opens Bob's
 * conversation from the conversations tab. Robolectric does not deliver started activities, so the
 * test passes each intent on itself: first to MainActivity.onNewIntent, then into a built
 * ConversationActivity.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.ReadMessagesTest.receive;
import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.activity.ConversationActivity;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A conversation picked in the conversations list shows that contact's messages only. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	@Test
	public void pickedConversationShowsItsContactsMessages() {
		MainActivity main = StartTest.firstStart();
		Contact bob = messagingContact("100200", "Bob");
		Contact carol = messagingContact("100300", "Carol");
		// Times order the rows: Bob at now minus 3000 ms, Carol at now minus 2000 ms, and Bob's
		// answer sent after both.
		long now = System.currentTimeMillis();
		receive(bob, "hi", now - 3000);
		receive(carol, "hello", now - 2000);
		Message answer = new Message(bob);
		answer.setBody("hi Bob");
		BrivolorApplication.getService().getMessaging().send(answer);
		StartTest.settle();

		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
		StartTest.settle();
		ListView conversations = (ListView) main.findViewById(IdResources.mailbox_list);
		// Three messages but two rows, one per contact.
		assertEquals(2, conversations.getAdapter().getCount());
		// Newest first: Bob's pending answer makes his conversation the first row.
		conversations.getAdapter().getView(0, null, conversations).performClick();
		// The row click starts its intent on the application context, so it is read from the
		// application's shadow.
		Intent open = shadowOf(BrivolorApplication.getInstance()).getNextStartedActivity();
		assertEquals("OpenConversation", open.getAction());
		main.onNewIntent(open);
		StartTest.settle();
		Intent next = shadowOf(main).getNextStartedActivity();
		// MainActivity answers the OpenConversation intent by starting ConversationActivity.
		assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
		ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
		StartTest.settle();
		ListView balloons = (ListView) conversation.findViewById(IdResources.mailbox_list);
		// Two balloons: Bob's received "hi" and the sent "hi Bob"; Carol's "hello" is not among
		// them.
		assertEquals(2, balloons.getAdapter().getCount());
	}
}
