/*
 * Shows the development settings from their XML resource, bound to the same private "config"
 * preferences as the main settings screen. Clicks on two checkboxes are copied into the settings
 * classes.
 */
package com.brivolor.android.ui.settings.nofragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.ui.settings.SettingsActivityBase;
import com.brivolor.resources.XmlIds;

public class SettingsDevelopmentActivity extends SettingsActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager manager = this.getPreferenceManager();
        manager.setSharedPreferencesName("config");
        manager.setSharedPreferencesMode(MODE_PRIVATE);
        this.addPreferencesFromResource(XmlIds.development);
    }

    /**
     * Each handled checkbox's new state goes through its setter, so code that reads
     * GeneralSettings or MessageSettings sees the change at once, and true marks the click as
     * consumed. Any other key goes to the base class, whose result is returned.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean result = true;

        // Every clicked preference needs a key here, because a null key would throw on equals.
        if (preference.getKey().equals(GeneralSettings.sipmFilterKey)) {
            GeneralSettings.placeholderSetter(((CheckBoxPreference) preference).isChecked());
        } else if (preference.getKey().equals(MessageSettings.messagesEnabledKey)) {
            MessageSettings.setMessagesEnabled(((CheckBoxPreference) preference).isChecked());
        } else {
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;
    }
}
