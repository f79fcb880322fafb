package com.brivolor.android.ui.settings.nofragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.settings.SettingsActivityBase;
import com.brivolor.resources.XmlIds;
import com.brivolor.platform.Platform;

/**
 * About screen showing number, version and device id, plus the log and feedback options.
 */
public class SettingsLicenseActivity extends SettingsActivityBase {

    private void setPreferenceSummary(String key, final String value) {
        try {
            Preference pref = findPreference(key);
            pref.setSummary(value);
        } catch (RuntimeException e) {
            // If we cannot find the preference with the given key, it will
            // cause a RuntimeException to be raised. In such cases we log the
            // failure to locate the preference and continue.
            Logger.errorMessage("Failed to find preference " + key);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(XmlIds.about);

        // Display the number used for sipm
        String phoneNumber = GeneralSettings.getMyNumber();
        setPreferenceSummary(GeneralSettings.myNumberKey, phoneNumber);

        // Display the software version
        int buildType = BrivolorApplication.getService().getCCore().getBuildType();
        // The version is major version, a dot, then build type: major 3 with build type 2 shows
        // "3.2".
        setPreferenceSummary(GeneralSettings.softwareVersionKey, Platform.getTimeSource().getSchemaVersion() + "." + Integer.toString(buildType));

        // Display the device id
        String deviceId = Platform.getTimeSource().getDeviceIdText();
        setPreferenceSummary(GeneralSettings.deviceIdKey, deviceId);

        // Log files and feedback both need external storage, so both follow this one check.
        boolean externalStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        // Set a listener to enable or disable the preference to send log files
        CheckBoxPreference logToFilePref = (CheckBoxPreference)findPreference(GeneralSettings.logToFileKey);
        // With no mounted storage the log option is greyed out and cannot be clicked, so the
        // listener never runs in that state.
        logToFilePref.setEnabled(externalStorageMounted);
        logToFilePref.setOnPreferenceClickListener(new PreferenceEnableListener(this));

        // Set the default state of the brivolor feedback preference
        Preference logsPref = findPreference(GeneralSettings.feedbackIdKey);
        // Feedback starts enabled only when logging is already on and storage is mounted.
        logsPref.setEnabled(logToFilePref.isChecked() && externalStorageMounted);

        // Without mounted storage, or with no feedback intent, the feedback preference gets no
        // intent.
        if (externalStorageMounted) {
            Intent intent = GeneralSettings.createFeedbackIntent(this);
            if (intent != null) {
                logsPref.setIntent(Intent.createChooser(intent, ""));
            }
        }
    }
}
