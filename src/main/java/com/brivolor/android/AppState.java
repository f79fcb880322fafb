/*
 * Tracks first-run setup: an accepted EULA version, an init-ok flag with the install time, and two
 * setup-complete flags, all keyed by names resolved from string resources when the class loads.
 * markInstalled sets the init-ok flag. isInitComplete then also needs isEulaAccepted, which
 * consults the call manager before the stored version. Writes that go through an editor use
 * commit, so they reach storage before the call returns.
 */
package com.brivolor.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * First-run and setup state. Completion flags persist in preferences, while initFailed lives only
 * in memory.
 */
public class AppState {

	public static final String eulaVersionKey;
	public static final String initOkKey;
	public static final String serverSetupCompleteKey;
	public static final String messageOptionCompleteKey;
	public static final String installDateKey;
	
	private static boolean initFailed = false;
	
	static {
		// The keys are read once, when the class loads, so the application instance must already
		// exist the first time any member of this class is used.
		final Context context = BrivolorApplication.getInstance();
		eulaVersionKey = context.getString(StringResources.setting_key_app_eula_version);		
		initOkKey = context.getString(StringResources.setting_key_app_init_ok);
		serverSetupCompleteKey = context.getString(StringResources.setting_key_app_server_setup_complete); 
		messageOptionCompleteKey = context.getString(StringResources.setting_key_app_message_option_complete);
		installDateKey = context.getString(StringResources.setting_key_app_install_date);
	}
	
	public static void setEulaVersion(String value) {        
		AppPreferences.putString(eulaVersionKey, value);
	}
	
	public static void setInitFailed(boolean value) {      
		initFailed = value;
	}
	
	public static boolean isEulaAccepted() {        
		// Short-circuits: if the call manager is not enabled, the EULA counts as accepted without
		// reading preferences. Otherwise any non-empty stored version counts, and the "" default
		// means never accepted.
		return !BrivolorApplication.getInstance().getCallManager().isEnabled() || getEulaVersion().length() > 0;
	}

	public static String getEulaVersion() {        
		return AppPreferences.preferences.getString(eulaVersionKey, "");
	}

	public static boolean isMessageOptionComplete() {
		return AppPreferences.preferences.getBoolean(messageOptionCompleteKey, false);
	}

	public static void setMessageOptionComplete() {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putBoolean(messageOptionCompleteKey, true);
		// commit writes synchronously, so a check right after this call sees the flag even if the
		// process then dies.
		editor.commit();
	}

	public static boolean isServerSetupComplete() {
		return AppPreferences.preferences.getBoolean(serverSetupCompleteKey, false);
	}

	public static void setServerSetupComplete() {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putBoolean(serverSetupCompleteKey, true);
		editor.commit();
	}
	
	public static boolean hasInitFailed() {        
		return initFailed;       
	}
	
	public static boolean isInitComplete() {
		boolean status = AppPreferences.preferences.getBoolean(initOkKey, false);
		
		// Example: markInstalled has run, so the flag is true, but the call manager is enabled and
		// no EULA version is stored; the result is false.
		status = isEulaAccepted() && status;
		return status;
	}
	
	public static void markInstalled() {
		// Date.getTime is epoch milliseconds whatever the calendar's zone, and integer division
		// truncates, e.g. 5,999 ms becomes 5 s.
		final long utcInstallTimeInSeconds = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime().getTime() / 1000;
		
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		// The flag and the install time go through one editor and one commit, so they are stored
		// together.
		editor.putBoolean(initOkKey, true);
		editor.putLong(installDateKey, utcInstallTimeInSeconds);
		editor.commit();
	}
}
