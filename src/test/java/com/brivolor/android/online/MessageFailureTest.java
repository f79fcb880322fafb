package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.WriteMessageTest;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A failed message: with the message expiry set to 0 (try once), a message to a number that is not
 * online is not kept for a retry but turns into its failure notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFailureTest {

	@Test
	public void messageToANumberNotOnlineBecomesItsFailureNotice() throws Exception {
		StandInServer server = Online.start("+1001");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		// The pool holds one number, so one online entry means this instance has registered and
		// can send.
		assertTrue(Online.waitFor(() -> server.getOnline().size() == 1));
		Contact nobody = WriteMessageTest.messagingContact("+1009", "Nobody");
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		// The expiry is stored as a string under the key the settings use, and commit writes it
		// before the send so that this first attempt is the only one.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString(main.getString(StringResources.setting_key_services_msg_expiry), "0").commit();

		EditMessageActivity edit = WriteMessageTest.write(nobody, "anyone there?");
		edit.findViewById(IdResources.left_button).performClick();
		assertTrue(Online.waitFor(() -> messaging.getFilteredMessagesCursor((byte) 16).getCount() == 1));
		assertEquals("anyone there?", WriteMessageTest.only(messaging.getFilteredMessagesCursor((byte) 16), messaging).getBody());
		// A pending count of zero shows that the message was not kept for a retry.
		assertEquals(0, messaging.getPendingCount());
		server.stop();
	}
}
