/*
 * Messaging settings page from settings_services_msg. When GeneralSettings forbids vibration, the
 * vibrate checkbox is disabled and unchecked during creation, so it can't be turned on. Each
 * resume commits a transaction that shows this fragment, and saving state is logged with the
 * fragment's identity.
 */
package com.brivolor.android.ui.settings.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.XmlIds;

public class SettingsMessagingFragment extends SimpleSettingsFragmentBase
{
	@Override
	int getPreferenceResource() {
		return XmlIds.settings_services_msg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.debug("");
		
		// disable vibrate if the GeneralSettings are set to not allow it
		if (!GeneralSettings.canVibrate()) {
			final CheckBoxPreference preference = (CheckBoxPreference)findPreference(BrivolorApplication.getInstance().getString(StringResources.setting_key_services_msg_vibrate));
			preference.setEnabled(false);
			preference.setChecked(false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Logger.debug("");
		
		// commitAllowingStateLoss lets the commit go through even after state has been saved, at
		// the cost of the change not being restored.
		getActivity().getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		Logger.debug("onSaveInstanceState " + this.toString());
	}
}
