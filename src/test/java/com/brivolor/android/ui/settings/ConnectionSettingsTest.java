/*
 * Opens the connection screen through the main menu and checks the host starts as "localhost". It
 * then sets host and port on their preferences and, after a settle, reads both back through
 * ServerSettings.
 */
package com.brivolor.android.ui.settings;

import static org.junit.Assert.assertEquals;

import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import com.brivolor.android.ServerSettings;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.settings.fragment.SettingsSwitchFragment;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server set on the connection screen is the server the app dials. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionSettingsTest {

	@Test
	public void hostAndPortSetOnScreenAreRead() {
		PreferenceActivity settings = ChangePasswordTest.openSettings(StartTest.firstStart(), SettingsSwitchFragment.class);
		SettingsSwitchFragment fragment = ChangePasswordTest.fragment(settings, SettingsSwitchFragment.class);
		// Both preferences are found by key strings from resources. A key that matches nothing
		// gives null, and getText on the next line then throws.
		EditTextPreference host = (EditTextPreference) fragment.findPreference(settings.getString(StringResources.setting_key_connection_sipm_host));
		EditTextPreference port = (EditTextPreference) fragment.findPreference(settings.getString(StringResources.setting_key_connection_sipm_port));
		assertEquals("localhost", host.getText());
		host.setText("127.0.0.1");
		port.setText("6001");
		StartTest.settle();
		assertEquals("127.0.0.1", ServerSettings.getSipmHost());
		// The port is typed as the text "6001" and read back as the int 6001.
		assertEquals(6001, ServerSettings.getSipmPort());
	}
}
