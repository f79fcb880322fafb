/*
 * Opens SettingsActivity straight on the connection fragment, without a first start, and edits the
 * port preference's field directly.
 */
package com.brivolor.android.ui.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;

import com.brivolor.android.ui.settings.fragment.SettingsActivity;
import com.brivolor.android.ui.settings.fragment.SettingsSwitchFragment;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A port typed over the old one on the connection screen is taken; one above 65535 is not. */
@RunWith(RobolectricTestRunner.class)
public class PortFieldTest {

	@Test
	public void portTypedOverTheOldOneIsTaken() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsSwitchFragment.class.getName());
		PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		SettingsSwitchFragment fragment = ChangePasswordTest.fragment(settings, SettingsSwitchFragment.class);
		// getEditText is the field the preference's dialog shows, so edits reach it without
		// opening the dialog.
		EditText port = ((EditTextPreference) fragment.findPreference(settings.getString(StringResources.setting_key_connection_sipm_port))).getEditText();
		port.setText("5061");
		// All four characters of "5061" are replaced in one edit, which must leave exactly "6001".
		port.getText().replace(0, 4, "6001");
		assertEquals("6001", port.getText().toString());
		// Appending "00" would give 600100, above 65535, so the text must stay "6001".
		port.getText().append("00");
		assertEquals("6001", port.getText().toString());
	}
}
