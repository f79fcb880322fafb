/*
 * Changes the database password through the security screen's dialog and checks the outcome by
 * opening the database with derived keys. fragment finds a shown fragment by type, openSettings
 * follows the main menu into SettingsActivity on a chosen fragment, and change fills the dialog
 * and returns its trouble text. The other settings tests reuse the first two helpers.
 */
package com.brivolor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.settings.fragment.SettingsActivity;
import com.brivolor.android.ui.settings.fragment.SettingsSecurityFragment;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The security screen's change password re-keys the database. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	/**
	 * The cast only looks unchecked: isInstance has already tested each fragment, and no match
	 * throws AssertionError at once.
	 */
	@SuppressWarnings("unchecked")
	static <F> F fragment(PreferenceActivity settings, Class<F> type) {
		for (android.app.Fragment shown : settings.getFragmentManager().getFragments())
			if (type.isInstance(shown))
				return (F) shown;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Menu item id 2 must ask for SettingsActivity. Robolectric only records that intent, so it is
	 * built into an activity here, with EXTRA_SHOW_FRAGMENT set to open on the given fragment.
	 */
	static PreferenceActivity openSettings(MainActivity main, Class<?> fragment) {
		shadowOf(main).clickMenuItem(2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("settings opened from the menu", next);
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		next.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
		PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		StartTest.settle();
		return settings;
	}

	/**
	 * Fills the old, new and repeated password and presses the positive button. It then settles
	 * while that button is not enabled, at most ten times, and once more after. The pwd_trouble
	 * text is returned, so a refused change shows as its message.
	 */
	static String change(AlertDialog dialog, String old, String first, String second) {
		((EditText) dialog.findViewById(IdResources.pwd_old)).setText(old);
		((EditText) dialog.findViewById(IdResources.pwd_first)).setText(first);
		((EditText) dialog.findViewById(IdResources.pwd_second)).setText(second);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 10 && !dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled(); i++)
			StartTest.settle();
		StartTest.settle();
		return ((TextView) dialog.findViewById(IdResources.pwd_trouble)).getText().toString();
	}

	@Test
	public void wrongOldPasswordIsRefusedAndGoodOneReKeys() {
		MainActivity main = StartTest.firstStart();
		PreferenceActivity settings = openSettings(main, SettingsSecurityFragment.class);
		SettingsSecurityFragment fragment = fragment(settings, SettingsSecurityFragment.class);
		ChangePasswordDialog preference = (ChangePasswordDialog) fragment.getPreferenceScreen().getPreference(0);
		// Not asking for the password at start stores the key, which a change must follow.
		((CheckBoxPreference) fragment.getPreferenceScreen().getPreference(1)).setChecked(false);
		// The stored key must equal deriveKey of "secret1", the old password the dialog is given
		// below.
		assertEquals(SecureContactsDatabase.deriveKey("secret1"), GeneralSettings.getSecurityPassword());
		preference.onClick();
		StartTest.settle();
		AlertDialog dialog = preference.alertDialog;

		// Mismatched new passwords give the retype message and a wrong old one the
		// invalid-password message. Both leave the dialog up, and the old key still opens the
		// database.
		assertEquals(settings.getString(StringResources.retype_new), change(dialog, "secret1", "secret22", "secret23"));
		assertEquals(settings.getString(StringResources.invalid_old_password), change(dialog, "wrong11", "secret22", "secret22"));
		assertTrue(dialog.isShowing());
		assertTrue(SecureContactsDatabase.canOpenWithKey(settings, SecureContactsDatabase.deriveKey("secret1")));

		change(dialog, "secret1", "secret22", "secret22");
		assertFalse(dialog.isShowing());
		assertTrue(SecureContactsDatabase.canOpenWithKey(settings, SecureContactsDatabase.deriveKey("secret22")));
		assertFalse(SecureContactsDatabase.canOpenWithKey(settings, SecureContactsDatabase.deriveKey("secret1")));
		assertEquals(SecureContactsDatabase.deriveKey("secret22"), GeneralSettings.getSecurityPassword());
	}
}
