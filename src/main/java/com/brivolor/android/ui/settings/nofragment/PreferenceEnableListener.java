/*
 * Keeps the feedback preference's enabled state matched to a log-to-file checkbox. Each click
 * reads the checkbox and enables or disables the preference stored under the feedback key in the
 * owning activity.
 */
package com.brivolor.android.ui.settings.nofragment;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.brivolor.android.GeneralSettings;

class PreferenceEnableListener implements Preference.OnPreferenceClickListener {

    final SettingsLicenseActivity settingsActivity;

    PreferenceEnableListener(SettingsLicenseActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The clicked preference must be a CheckBoxPreference or this cast throws. The checkbox
        // has already toggled when this listener runs, so isChecked gives the new state.
        CheckBoxPreference logToFilePref = (CheckBoxPreference)preference;
        Preference feedbackPref =  settingsActivity.findPreference(GeneralSettings.feedbackIdKey);
        feedbackPref.setEnabled(logToFilePref.isChecked());
        return true;
    }
}
