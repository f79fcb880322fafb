/*
 * Checks an encrypted round trip of the contact list: one contact is saved, exported through a
 * folder browser, a file name prompt and a passphrase dialog, then deleted and imported from that
 * file. The import is tried first with a wrong passphrase, which must leave the store unchanged
 * and close the browser, and then with the right one, which must restore the contact. Menu
 * selection, the editor and the contact menu come from ContactEditTest's helpers. Start-up comes
 * from StartTest.firstStart, and settle rounds let the background encryption and decryption finish
 * before each check.
 */
package com.brivolor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.contacts.ContactFragment;
import com.brivolor.android.ui.contacts.ExportContactsActivity;
import com.brivolor.android.ui.contacts.ImportContactsActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Contacts exported to an encrypted file with a passphrase come back on import. */
@RunWith(RobolectricTestRunner.class)
public class ContactFileTransferTest {

	/**
	 * Selects the given menu item and builds the activity it starts after checking its class. The
	 * start is read from the main activity's shadow, not the application's.
	 */
	static <T extends Activity> T open(MainActivity main, ContactFragment fragment, int menuId, Class<T> type) {
		fragment.onOptionsItemSelected(ContactEditTest.menuItem(main, fragment, menuId));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Presses the browser's ok button, fills the passphrase dialog that appears and confirms it.
	 * The ten settle rounds, each about half a second, give the decryption and import time to
	 * finish before the caller checks the store.
	 */
	static void typePassphrase(Activity browser, String passphrase) {
		browser.findViewById(IdResources.ok_button).performClick();
		StartTest.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(IdResources.passphrase_text)).setText(passphrase);
		dialog.findViewById(IdResources.passphrase_ok).performClick();
		for (int i = 0; i < 10; i++)
			StartTest.settle();
	}

	/**
	 * Opens the import browser and clicks the row whose adapter item equals the file; if no row
	 * matches, nothing is clicked and the enabled-ok assertion fails.
	 */
	static ImportContactsActivity pickFile(MainActivity main, ContactFragment fragment, File file) {
		ImportContactsActivity browser = open(main, fragment, 31, ImportContactsActivity.class);
		ListView files = (ListView) browser.findViewById(IdResources.files_list);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (file.equals(files.getAdapter().getItem(i)))
				files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
		assertTrue("file chosen", browser.findViewById(IdResources.ok_button).isEnabled());
		return browser;
	}

	@Test
	public void exportThenImportWithPassphrase() {
		// External storage is marked mounted so the export and import can use it.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MainActivity main = StartTest.firstStart();
		ContactFragment fragment = (ContactFragment) main.getSupportActionBar().getTabAt(0).getTag();
		ContactStore store = BrivolorApplication.getService().getContacts();
		// The one contact that is exported.
		fragment.onOptionsItemSelected(ContactEditTest.menuItem(main, fragment, 6));
		ContactEditTest.fill(ContactEditTest.openEditor(), "Alice", "Smith", "441234567890");
		StartTest.settle();

		// Export (30): folder browser, file name, passphrase, then the offer to e-mail it.
		ExportContactsActivity export = open(main, fragment, 30, ExportContactsActivity.class);
		export.findViewById(IdResources.ok_button).performClick();
		StartTest.settle();
		// The file name prompt is accepted as offered; the file is then expected as contacts.aes
		// in the external storage directory.
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.settle();
		Dialog passphrase = ShadowDialog.getLatestDialog();
		((EditText) passphrase.findViewById(IdResources.passphrase_text)).setText("pass phrase");
		passphrase.findViewById(IdResources.passphrase_ok).performClick();
		// Ten settle rounds leave time for the encryption and the file write to complete.
		for (int i = 0; i < 10; i++)
			StartTest.settle();
		File file = new File(android.os.Environment.getExternalStorageDirectory(), "contacts.aes");
		assertTrue(file.length() > 33);
		AlertDialog email = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(email.isShowing());
		email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.settle();
		// Accepting the e-mail offer starts a chooser, for a result, from the export activity.
		Intent chooser = shadowOf(export).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// The contact is deleted, then imported back from the file (31) with its passphrase.
		ListView list = (ListView) main.findViewById(IdResources.contacts_list);
		ContactEditTest.contactMenu(main, list, StringResources.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.settle();
		assertNull(store.findByNumber("+441234567890"));

		// A wrong passphrase is refused; closing the error closes the browser.
		ImportContactsActivity browser = pickFile(main, fragment, file);
		typePassphrase(browser, "wrong");
		// The wrong passphrase imported nothing.
		assertNull(store.findByNumber("+441234567890"));
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(StringResources.import_contact_from_file_failed), shadowOf(error).getMessage().toString());
		// Cancelling the error dialog is what finishes the browser.
		error.cancel();
		StartTest.settle();
		assertTrue(browser.isFinishing());

		// A new browser is opened because the first one has finished.
		browser = pickFile(main, fragment, file);
		typePassphrase(browser, "pass phrase");
		// The contact is back under the same number and with the same first name.
		assertNotNull(store.findByNumber("+441234567890"));
		assertEquals("Alice", store.findByNumber("+441234567890").getFirstName());
		assertTrue(browser.isFinishing());
	}
}
