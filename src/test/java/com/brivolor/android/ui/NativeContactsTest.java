package com.brivolor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.nativeapps.syncadapter.authenticator.AuthenticatorActivity;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.activity.ErrorDialog;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.CallHelp;
import com.brivolor.android.ui.activity.SplashScreen;
import com.brivolor.android.ui.contacts.ContactFragment;
import com.brivolor.resources.StringResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the app's account added, a saved contact is mirrored as a raw contact under it, and
 * the contacts app's request on its profile row opens the contact's menu in the app; another app's
 * secure call request to it is placed once.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeContactsTest {

	@Test
	public void savedContactIsMirroredAndOpensFromContactsApp() {
		Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
		MainActivity main = StartTest.firstStart();
		String type = main.getString(StringResources.syncadapter_account_type);

		// The user adds the app's account from the system settings.
		Robolectric.buildActivity(AuthenticatorActivity.class).setup();
		StartTest.settle();
		assertEquals(1, AccountManager.get(main).getAccountsByType(type).length);

		ContactFragment fragment = (ContactFragment) main.getSupportActionBar().getTabAt(0).getTag();
		fragment.onOptionsItemSelected(ContactEditTest.menuItem(main, fragment, 6));
		ContactEditTest.fill(ContactEditTest.openEditor(), "Alice", "Smith", "441234567890");
		StartTest.settle();

		Cursor raw = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { "_id" }, "account_type = ?", new String[] { type }, null);
		assertEquals(1, raw.getCount());
		Cursor phone = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, null, null, null);
		assertTrue(phone.moveToFirst());
		assertEquals("+441234567890", phone.getString(0));

		// The contacts app opens the app's profile row of that contact: the app shows its contact menu.
		Cursor profile = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { "_id" }, "mimetype = 'vnd.android.cursor.item/vnd.brivolor.profile'", null, null);
		assertTrue(profile.moveToFirst());
		Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, profile.getLong(0)));
		Robolectric.buildActivity(SplashScreen.class, view).setup();
		StartTest.settle();
		Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(main.getString(StringResources.syncadapter_action_actionmenu), menu.getAction());
		Contact contact = menu.getParcelableExtra("CONTACT");
		assertEquals("+441234567890", contact.getDescription());
		assertEquals("Alice", contact.getFirstName());
		Robolectric.buildActivity(MainActivity.class, menu).setup();
		StartTest.settle();
		android.widget.ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		assertEquals(main.getString(StringResources.edit), items.getItem(items.getCount() - 2).toString());

		// Another app asks for a secure call to the contact while the user is offline: Android hands it
		// to the screen that places it, once. The call waits for a connect, which the server refuses.
		CallHelp.toggleOnline(main);
		assertTrue(!GeneralSettings.isOnline());
		Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("ccsip", "+441234567890", null));
		assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(call, 0).activityInfo.name);
		Robolectric.buildActivity(MainActivity.class, call).setup();
		StartTest.settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(GeneralSettings.isOnline());
		assertTrue(((ErrorDialog) ShadowDialog.getLatestDialog()).message.startsWith(main.getString(StringResources.sipm_connection_refused, "")));
	}

	@After
	public void tearDown() throws ReflectiveOperationException {
		CallHelp.forgetWorkerChoreographers();
	}
}
