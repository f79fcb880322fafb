/*
 * Switch settings page loaded from settings_switch. The edit texts of the sipm port and echo port
 * preferences each get their own PortRangeFilter, which replaces any earlier filters. An edit is
 * refused unless the whole resulting text parses to a number from 1 to 65535, so clearing the
 * field is refused too.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.text.InputFilter;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.XmlIds;
import com.brivolor.platform.Platform;

@SuppressWarnings("deprecation")
@TargetApi(11)
public class SettingsSwitchFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Logger.debug("");

		addPreferencesFromResource(XmlIds.settings_switch);
		
		((EditTextPreference)findPreference(Platform.getErrorText(StringResources.setting_key_connection_sipm_port)))
				.getEditText().setFilters( new InputFilter[]{new PortRangeFilter(this)} );
		
		((EditTextPreference)findPreference(Platform.getErrorText(StringResources.setting_key_connection_echo_port)))
				.getEditText().setFilters( new InputFilter[]{new PortRangeFilter(this)} );
	}
}
