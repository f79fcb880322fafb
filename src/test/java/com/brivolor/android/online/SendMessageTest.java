package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.WriteMessageTest;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Between two instances: a message written to a contact reaches the other instance unread
 * and leaves a sent copy (MessageReceiver is the other side). Messages go only between contacts
 * that know each other's key, so the two first call and save each other.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

	@Test
	public void messageReachesTheOtherInstanceUnreadAndLeavesASentCopy() throws Exception {
		StandInServer server = Online.start("+1001", "+1002");
		Peer peer = Peer.start(server, MessageReceiver.class, "hello over there");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		String other = Online.otherNumber(server);
		Online.callAndSave(main, other, "Peer");
		Contact contact = BrivolorApplication.getService().getContacts().findByNumber(other);

		EditMessageActivity edit = WriteMessageTest.write(contact, "hello over there");
		Online.pause();
		edit.findViewById(IdResources.left_button).performClick();
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		assertTrue(Online.waitFor(() -> messaging.getFilteredMessagesCursor((byte) 8).getCount() == 1));
		Message sent = WriteMessageTest.only(messaging.getFilteredMessagesCursor((byte) 8), messaging);
		assertEquals("hello over there", sent.getBody());
		assertEquals(0, messaging.getPendingCount());
		peer.assertPassed();
		server.stop();
	}
}
