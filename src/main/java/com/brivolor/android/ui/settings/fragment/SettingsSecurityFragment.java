/*
 * Security password settings page loaded from settings_security_pw. Each resume commits a
 * transaction that shows this fragment, allowing state loss so it does not throw once state is
 * saved.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.XmlIds;

@TargetApi(11)
public class SettingsSecurityFragment extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Logger.traceDebug("");

		addPreferencesFromResource(XmlIds.settings_security_pw);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Logger.traceDebug("");
		
		getActivity().getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
	}
}
