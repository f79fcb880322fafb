package com.brivolor.android.ui.settings;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Base of the settings screens, with and without fragments.
 */
public abstract class SettingsActivityBase extends SherlockPreferenceActivity {

	/**
	 * From API 19 a header may only open a fragment the activity accepts: the app's own.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return fragmentName.startsWith("com.brivolor.");
	}
}
