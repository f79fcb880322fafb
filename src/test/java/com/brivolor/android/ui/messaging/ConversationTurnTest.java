/*
 * Opens the conversation screen for one contact and recreates it, as a device turn does, checking
 * that the new instance does not finish itself.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.messaging.activity.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The conversation screen stays open when the device is turned (the activity is recreated). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTurnTest {

	@Test
	public void conversationSurvivesRecreation() {
		StartTest.firstStart();
		Contact bob = messagingContact("100200", "Bob");
		// The contact travels in the "CONTACT" extra.
		Intent intent = new Intent(BrivolorApplication.getInstance(), ConversationActivity.class).putExtra("CONTACT", bob);
		ActivityController<ConversationActivity> conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
		StartTest.settle();

		// recreate tears the activity down and builds a new instance from the same intent; get()
		// then returns the new one.
		conversation.recreate();
		StartTest.settle();
		assertFalse(conversation.get().isFinishing());
	}
}
