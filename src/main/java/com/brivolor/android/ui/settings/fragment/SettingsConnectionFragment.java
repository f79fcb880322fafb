/*
 * Connection settings page inflated through SimpleSettingsFragmentBase from settings_connection.
 * On every resume it counts the stored self-signed certificates and enables the certificate screen
 * only when there is at least one, so the entry reflects certificates added or removed while the
 * page was hidden.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.XmlIds;

@TargetApi(11)
public class SettingsConnectionFragment extends SimpleSettingsFragmentBase
{
	@Override
	int getPreferenceResource() {
		return XmlIds.settings_connection;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.debug("");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		
		Logger.debug("");

		final int count = SelfSignedCertificateStore.count();
		
		PreferenceScreen preference = (PreferenceScreen)findPreference(BrivolorApplication.getInstance().getString(StringResources.setting_key_connection_certificate));
		preference.setEnabled(count > 0);
	}
}
