/*
 * General settings page whose preferences come from settings_general through
 * SimpleSettingsFragmentBase; its own onCreate adds only a debug log.
 */
package com.brivolor.android.ui.settings.fragment;

import android.os.Bundle;

import com.brivolor.android.logging.Logger;
import com.brivolor.resources.XmlIds;

public class SettingsGeneralFragment extends SimpleSettingsFragmentBase
{
	@Override
	int getPreferenceResource() {
		return XmlIds.settings_general;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.debug("");
	}
}
