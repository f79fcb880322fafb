/*
 * Fills two mailboxes for one contact, a received message and a sent one, then opens the messages
 * list from the conversations tab. Through the list's filter dialog it unticks every mailbox but
 * the inbox, and checks the stored flag and that only the received message is left.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.ReadMessagesTest.receive;
import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.FragmentNavigator;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.fragment.FilteredMessagesFragment;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The messages list shows every mailbox; its filter dialog leaves only the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class MailboxFilterTest {

	@Test
	public void filterShowsOnlyTheChosenMailbox() {
		MainActivity main = StartTest.firstStart();
		Contact bob = messagingContact("100200", "Bob");
		// The received message is dated 1 s back, and the sent one fills a second mailbox, so the
		// unfiltered list has two rows.
		receive(bob, "received", System.currentTimeMillis() - 1000);
		Message out = new Message(bob);
		out.setBody("outgoing");
		BrivolorApplication.getService().getMessaging().send(out);
		StartTest.settle();

		// The conversations tab's view-mode button opens the messages list.
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
		StartTest.settle();
		main.findViewById(IdResources.contacts_viewmode).performClick();
		Intent open = shadowOf(BrivolorApplication.getInstance()).getNextStartedActivity();
		// The intent is handed to onNewIntent by the test because Robolectric does not deliver it.
		assertEquals("OpenMessages", open.getAction());
		main.onNewIntent(open);
		StartTest.settle();
		// The messages list is found as the fragment under FragmentNavigator.setupTag.
		FilteredMessagesFragment messages = (FilteredMessagesFragment) main.getSupportFragmentManager()
				.findFragmentByTag(FragmentNavigator.setupTag);
		ListView list = (ListView) messages.getView().findViewById(IdResources.mailbox_list);
		assertEquals(2, list.getAdapter().getCount());

		// The latest alert dialog after this action is used as the filter dialog.
		messages.performAction(34, null);
		StartTest.settle();
		AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
		// Untick every mailbox but the inbox (rows: inbox, sent, pending, failed, drafts).
		for (int row = 1; row < 5; row++)
			filters.getListView().performItemClick(null, row, row);
		filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.settle();
		// Only the inbox bit survives, so the stored flags equal 1.
		assertEquals(1, MessageSettings.getMailboxFlags());
		list = (ListView) messages.getView().findViewById(IdResources.mailbox_list);
		assertEquals(1, list.getAdapter().getCount());
		// The remaining row's cursor loads as an inbox message, so the sent one was filtered out.
		assertTrue(BrivolorApplication.getService().getMessaging()
				.loadAtCursor((android.database.Cursor) list.getAdapter().getItem(0)).isInbox());
	}
}
