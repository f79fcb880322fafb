/*
 * Voice settings page from settings_services_voice, built through SimpleSettingsFragmentBase. When
 * GeneralSettings forbids vibration, the voice vibrate checkbox is disabled and unchecked in
 * onCreate, after the base has inflated the preferences so that findPreference can locate it.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.XmlIds;

@TargetApi(11)
public class SettingsVoiceFragment extends SimpleSettingsFragmentBase
{
	@Override
	int getPreferenceResource() {
		return XmlIds.settings_services_voice;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.debug("");
		
		// disable vibrate if the GeneralSettings are set to not allow it
		if (!GeneralSettings.canVibrate()) {
			final CheckBoxPreference preference = (CheckBoxPreference)findPreference(BrivolorApplication.getInstance().getString(StringResources.setting_key_services_voice_vibrate));
			preference.setEnabled(false);
			preference.setChecked(false);
		}
	}
}
