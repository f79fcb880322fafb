/*
 * Reacts only to changes of the security save-key preference. When it is on, which is the default
 * if the value is missing, the stored security password is set empty. Otherwise it is set to the
 * database's current key.
 */
package com.brivolor.android.service;

import android.content.SharedPreferences;

import com.brivolor.android.GeneralSettings;

class DatabasePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final SecureContactsDatabase service;
	DatabasePreferenceListener(SecureContactsDatabase service){
		this.service = service;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.compareTo(GeneralSettings.securitySaveKey) == 0) {
			boolean saveKey = sharedPreferences.getBoolean(key, true);
			if (saveKey) {
				GeneralSettings.setSecurityPassword("");
			}
			else {
				String s = service.getKey();
				GeneralSettings.setSecurityPassword(s);
			}
		}
		
	}

}
