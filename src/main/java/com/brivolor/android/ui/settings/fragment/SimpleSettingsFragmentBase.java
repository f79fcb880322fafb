/*
 * Base for settings pages defined by one XML resource. onCreate runs the framework setup, then
 * inflates whatever getPreferenceResource returns, so subclasses can look up preferences once
 * super.onCreate returns.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public abstract class SimpleSettingsFragmentBase extends PreferenceFragment
{
	abstract int getPreferenceResource();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(getPreferenceResource());
	}
}
