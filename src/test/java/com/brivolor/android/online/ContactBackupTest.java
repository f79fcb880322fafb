/*
 * Checks a round trip of the address book through the server. After registration as 1001, two
 * contacts are added and the Contacts tab's menu item 32 runs the backup. Both contacts are then
 * deleted locally, and item 33 restores them. Afterwards the store must hold exactly those two,
 * with their first names.
 */
package com.brivolor.android.online;

import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.contacts.ContactFragment;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address book is backed up to the server from the Contacts menu and restored from it. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {

	@Test
	public void backupThenRestoreBringsTheContactsBack() throws Exception {
		StandInServer server = Online.start("1001");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		assertTrue(Online.waitFor(() -> "1001".equals(GeneralSettings.getMyNumber())));
		ContactFragment fragment = (ContactFragment) main.getSupportActionBar().getTabAt(0).getTag();
		ContactStore store = BrivolorApplication.getService().getContacts();
		messagingContact("100200", "Bob");
		messagingContact("100300", "Carol");
		StartTest.settle();

		// Item 32 is paired with the transfer-complete toast, and item 33 with the sync-complete
		// toast; waiting for each toast keeps the steps in order.
		pick(main, fragment, 32, StringResources.address_book_transfer_complete);
		store.findByNumber("100200").delete();
		store.findByNumber("100300").delete();
		// The deletions are waited for so that the restore starts from an empty store, and the
		// count of two afterwards can only come from the server.
		assertTrue(Online.waitFor(() -> store.queryAll().getCount() == 0));

		pick(main, fragment, 33, StringResources.address_book_sync_complete);
		assertEquals(2, store.queryAll().getCount());
		assertEquals("Bob", store.findByNumber("100200").getFirstName());
		assertEquals("Carol", store.findByNumber("100300").getFirstName());
		server.stop();
	}

	/** Picks an entry of the Contacts tab's options menu and waits for the toast that ends it. */
	static void pick(MainActivity main, ContactFragment fragment, int id, int done) {
		// A fresh MenuBuilder filled by onPrepareOptionsMenu yields the fragment's own items
		// without going through the activity's action bar.
		MenuBuilder menu = new MenuBuilder(main);
		fragment.onPrepareOptionsMenu(menu);
		assertNotNull("menu item " + id, menu.findItem(id));
		fragment.onOptionsItemSelected(menu.findItem(id));
		assertTrue(Online.waitFor(() -> main.getString(done).equals(ShadowToast.getTextOfLatestToast())));
	}
}
