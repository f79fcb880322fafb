/*
 * About page loaded from the about XML. onCreate fills the number, version and device id
 * summaries, then ties logging and feedback to external storage. The log-to-file checkbox is
 * enabled only while storage is mounted, and feedback gets a chooser intent only when storage is
 * mounted and an intent exists. Feedback starts enabled only when the checkbox is checked and
 * storage is mounted, and LicenseCheckboxClickListener keeps it in step with later clicks.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.XmlIds;
import com.brivolor.platform.Platform;

@TargetApi(11)
public class SettingsLicenseFragment extends PreferenceFragment
{
	private void setPreferenceSummary(String key, String summary) {
		// findPreference returns null for an unknown key, and the resulting exception is logged
		// rather than stopping onCreate.
		try {
			findPreference(key).setSummary(summary);
		} catch (RuntimeException ex) {
			Logger.errorMessage("Failed to find preference " + key);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlIds.about);
		
		// set the summaries to display the corresponding data
		final String myNumber = GeneralSettings.getMyNumber();
		setPreferenceSummary(GeneralSettings.myNumberKey, myNumber);

		final int buildType = BrivolorApplication.getService().getCCore().getBuildType();
		// The version text is the app version, a dot, then the build type; for example, version
		// 2.1 with build type 3 reads 2.1.3.
		setPreferenceSummary(GeneralSettings.softwareVersionKey, Platform.getTimeSource().getAppVersion() + "." + Integer.toString(buildType));
		
		final String id = Platform.getTimeSource().getDeviceIdText();
		setPreferenceSummary(GeneralSettings.deviceIdKey, id);
		
		// disable some elements if there's no external storage available
		final String extStorageState = Environment.getExternalStorageState();
		final boolean extStorageMounted = Environment.MEDIA_MOUNTED.equals(extStorageState);
		
		final CheckBoxPreference checkBox = (CheckBoxPreference) findPreference(GeneralSettings.logToFileKey);
		checkBox.setEnabled(extStorageMounted);
		checkBox.setOnPreferenceClickListener(new LicenseCheckboxClickListener(this));
		
		if (extStorageMounted) {
			final Intent feedbackIntent = GeneralSettings.createFeedbackIntent(getActivity());

			if (feedbackIntent != null) {
				final Preference preference = findPreference(GeneralSettings.feedbackIdKey);
				preference.setIntent(Intent.createChooser(feedbackIntent, ""));
			}
		}
		
		final Preference feedbackPreference = findPreference(GeneralSettings.feedbackIdKey);
		feedbackPreference.setEnabled(checkBox.isChecked() && extStorageMounted);
	}
}
