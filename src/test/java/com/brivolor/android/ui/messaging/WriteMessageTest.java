/*
 * Drives the message editor as a user would, after a first start, for one stored contact that can
 * take messages. messagingContact stores that contact, write opens the editor for it with a body
 * typed in, and only turns a filtered cursor into its one message. The middle button saves a
 * draft, then the left button sends, and each result is looked up under its own filter value.
 */
package com.brivolor.android.ui.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.ripm.Feature;
import com.brivolor.ripm.FeatureSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On one instance: a message written to a contact is saved as a draft or, offline, waits as pending. */
@RunWith(RobolectricTestRunner.class)
public class WriteMessageTest {

	/** A contact stored as the app stores one, able to take messages (the secure-data feature). */
	public static Contact messagingContact(String number, String firstName) {
		Contact contact = BrivolorApplication.getService().getContacts().getOrCreateByNumber(number);
		contact.setFirstName(firstName);
		contact.setLastName("Test");
		FeatureSet features = new FeatureSet();
		features.addFeature(Feature.SECURE_DATA);
		contact.setCallInfo(features);
		// store must return true, so a contact that fails to save stops the run here and not later
		// inside the editor.
		assertTrue(contact.store(false));
		return contact;
	}

	public static EditMessageActivity write(Contact contact, String body) {
		Intent intent = new Intent(BrivolorApplication.getInstance(), EditMessageActivity.class).putExtra("CONTACT", contact);
		// setup takes the activity through create, start and resume, so its views exist before the
		// body field is filled.
		EditMessageActivity edit = Robolectric.buildActivity(EditMessageActivity.class, intent).setup().get();
		((EditText) edit.findViewById(IdResources.body)).setText(body);
		return edit;
	}

	/**
	 * Fails unless the cursor has exactly one row, then loads that row and closes the cursor, so
	 * callers get the message and never hold the cursor.
	 */
	public static Message only(Cursor cursor, MessageManager messaging) {
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		Message message = messaging.loadAtCursor(cursor);
		cursor.close();
		return message;
	}

	@Test
	public void draftIsSavedAndSentMessageWaitsAsPendingWhileOffline() {
		StartTest.firstStart();
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		Contact bob = messagingContact("100200", "Bob");

		EditMessageActivity draft = write(bob, "a draft");
		draft.findViewById(IdResources.middle_button).performClick();
		StartTest.settle();
		assertTrue(draft.isFinishing());
		Message saved = only(messaging.getFilteredMessagesCursor((byte) 4), messaging);
		assertEquals("a draft", saved.getBody());
		assertEquals(bob.getId(), saved.getContact().getId());

		EditMessageActivity edit = write(bob, "hello Bob");
		assertTrue(edit.findViewById(IdResources.left_button).isEnabled());
		edit.findViewById(IdResources.left_button).performClick();
		StartTest.settle();
		assertTrue(edit.isFinishing());
		Message pending = only(messaging.getFilteredMessagesCursor((byte) 2), messaging);
		assertEquals("hello Bob", pending.getBody());
		assertTrue(pending.isOutbox());
		assertEquals(bob.getId(), pending.getContact().getId());
		// Sending leaves the earlier draft alone: filter value 4 still counts one row.
		assertEquals(1, messaging.getFilteredMessagesCursor((byte) 4).getCount());
	}
}
