/*
 * Builds the editor twice, once for Carol with an empty body and once with text but no contact,
 * and checks which of its left and middle buttons are enabled in each case.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static com.brivolor.android.ui.messaging.WriteMessageTest.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor refuses an empty message, and one without a recipient can only be saved. */
@RunWith(RobolectricTestRunner.class)
public class WriteMessageRefusedTest {

	@Test
	public void emptyBodyOrNoRecipientCannotBeSent() {
		StartTest.firstStart();
		// The write helper opens the editor for Carol with an empty body.
		EditMessageActivity empty = write(messagingContact("100300", "Carol"), "");
		assertFalse(empty.findViewById(IdResources.left_button).isEnabled());
		// With an empty body neither button is enabled, even though a recipient is set.
		assertFalse(empty.findViewById(IdResources.middle_button).isEnabled());

		// The intent carries no CONTACT extra, so the editor has no recipient.
		EditMessageActivity nobody = Robolectric.buildActivity(EditMessageActivity.class,
				new Intent(BrivolorApplication.getInstance(), EditMessageActivity.class)).setup().get();
		((EditText) nobody.findViewById(IdResources.body)).setText("to whom?");
		assertFalse(nobody.findViewById(IdResources.left_button).isEnabled());
		// With text but no recipient, only the middle button stays enabled.
		assertTrue(nobody.findViewById(IdResources.middle_button).isEnabled());
	}
}
