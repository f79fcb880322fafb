/*
 * Development settings page loaded from the development XML. Clicks on two checkbox keys are
 * written straight to settings: the sipm filter key goes to GeneralSettings.placeholderSetter and
 * the messages-enabled key to MessageSettings. All other clicks go to the default handling. The
 * casts assume both keys belong to CheckBoxPreference items, and both handled cases return true.
 */
package com.brivolor.android.ui.settings.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.resources.XmlIds;

public class SettingsDevelopmentFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlIds.development);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen pref, Preference preference) {
		final boolean handled;
		
		if (preference.getKey().equals(GeneralSettings.sipmFilterKey)) {
			GeneralSettings.placeholderSetter(((CheckBoxPreference)preference).isChecked());
			handled = true;
		} else if (preference.getKey().equals(MessageSettings.messagesEnabledKey)) {
			MessageSettings.setMessagesEnabled(((CheckBoxPreference)preference).isChecked());
			handled = true;
		} else {
			handled = super.onPreferenceTreeClick(pref, preference);
		}
		
		return handled;
	}
}
