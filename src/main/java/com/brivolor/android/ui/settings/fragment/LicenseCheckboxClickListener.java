/*
 * When the checkbox it is attached to is clicked, enables the fragment's feedback preference
 * exactly when the box is checked. It returns true so the click counts as handled.
 */
package com.brivolor.android.ui.settings.fragment;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.brivolor.android.GeneralSettings;

class LicenseCheckboxClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsLicenseFragment fragment;
	
	LicenseCheckboxClickListener(SettingsLicenseFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		final CheckBoxPreference checkBox = (CheckBoxPreference)preference;
		final Preference feedbackPreference = fragment.findPreference(GeneralSettings.feedbackIdKey);
		feedbackPreference.setEnabled(checkBox.isChecked());
		return true;
	}
}
