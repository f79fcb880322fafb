/*
 * Builds the main settings screen from an XML resource, bound to the private "config" shared
 * preferences. It then trims the screen to what the device and app state allow. The development
 * screen is always removed from diagnostics. Vibration checkboxes are disabled and cleared when
 * the device cannot vibrate. The messages screen is dropped while messaging is off. On each resume
 * the certificate entry is enabled only if at least one self-signed certificate is stored.
 */
package com.brivolor.android.ui.settings.nofragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.brivolor.android.AppPreferences;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.settings.SettingsActivityBase;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.XmlIds;

public class SettingsActivity extends SettingsActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager manager = this.getPreferenceManager();
        // Name and mode must be set before the resource is inflated so the preferences read and
        // write the "config" file rather than the default shared preferences.
        manager.setSharedPreferencesName("config");
        manager.setSharedPreferencesMode(MODE_PRIVATE);
        this.addPreferencesFromResource(XmlIds.settings);

        PreferenceCategory diagnosticsCategory = (PreferenceCategory) findPreference(ServerSettings.diagnosticsKey);
        PreferenceScreen devScreen = (PreferenceScreen) diagnosticsCategory.findPreference(AppPreferences.developmentKey);
        diagnosticsCategory.removePreference(devScreen);

        if (!GeneralSettings.canVibrate()) {
            CheckBoxPreference pref = (CheckBoxPreference) findPreference(BrivolorApplication.getInstance().getString(StringResources.setting_key_services_voice_vibrate));
            pref.setEnabled(false);
            // Unchecking also writes false into the shared preferences, so a stored vibrate
            // setting is cleared and not just hidden.
            pref.setChecked(false);
        }

        if (!MessageSettings.isMessagesEnabled()) {
            PreferenceCategory category = (PreferenceCategory) findPreference(GeneralSettings.servicesKey);
            PreferenceScreen screen = (PreferenceScreen) category.findPreference(MessageSettings.messagesKey);
            category.removePreference(screen);
        } else {
            // The message vibrate checkbox sits inside the messages screen, so it is only looked
            // up when that screen was kept.
            if (!GeneralSettings.canVibrate()) {
                CheckBoxPreference pref = (CheckBoxPreference) findPreference(BrivolorApplication.getInstance().getString(StringResources.setting_key_services_msg_vibrate));
                pref.setEnabled(false);
                pref.setChecked(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Done on each resume, not once at creation, so the entry reflects certificates added or
        // removed while this screen was in the background.
        int certificateCount = SelfSignedCertificateStore.count();

        PreferenceScreen certificatesPref = (PreferenceScreen)findPreference(BrivolorApplication.getInstance().getString(StringResources.setting_key_connection_certificate));
        certificatesPref.setEnabled(certificateCount > 0);
    }
}
