/*
 * Holds voice call settings: keys and the default ringtone, resolved from string resources at
 * class load, plus audioFallback, fixed from DeviceFlags.hasApi14. Voice enabled and vibrate
 * default to true when unset, the ringtone falls back to defaultVoiceRingtone, and the last dialed
 * number reads null until stored.
 */
package com.brivolor.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

public class VoiceSettings {

	public static final String voiceEnabledKey;
    public static final String voiceRingtoneKey;
    public static final String lastDialedKey;
    public static final String voiceVibrateKey;
    public static final String callTimeoutKey;

    public static String defaultVoiceRingtone;
    
    public static final boolean audioFallback;
    
    static {
		final Context context = BrivolorApplication.getInstance();		
        voiceEnabledKey = context.getString(StringResources.setting_key_services_voice_enabled);
        voiceRingtoneKey = context.getString(StringResources.setting_key_services_voice_ringtone);        
        lastDialedKey  = context.getString(StringResources.setting_key_services_voice_last_dialed);
        voiceVibrateKey = context.getString(StringResources.setting_key_services_voice_vibrate);
        callTimeoutKey = context.getString(StringResources.setting_key_services_voice_call_timeout);
        defaultVoiceRingtone = context.getString(StringResources.default_voice_ringone);
                
        // Evaluated once at class load, so the value stays fixed for the life of the process.
        audioFallback = DeviceFlags.hasApi14;
	}
    
    public static void setLastDialed(String number) {
    	AppPreferences.putString(lastDialedKey, number);
    }
    
    public static void setVoiceEnabled(boolean value) {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putBoolean(voiceEnabledKey, value);
		// Committed synchronously, so isVoiceEnabled sees the new value right after this returns.
		editor.commit();
    }
    
    public static boolean isVoiceEnabled() {
		return AppPreferences.preferences.getBoolean(voiceEnabledKey, true);
	}
    
    public static String getVoiceRingtone() {
        return AppPreferences.preferences.getString(voiceRingtoneKey, defaultVoiceRingtone);
	}
	
	public static boolean isVoiceVibrate() {
		return AppPreferences.preferences.getBoolean(voiceVibrateKey, true);
	}
	
	public static boolean isVoiceSupported() {
		return true;
	}
	
	public static String getLastDialed() {
		// null when nothing has been dialed yet, so callers must handle null before the first
		// setLastDialed.
		return AppPreferences.preferences.getString(lastDialedKey, null);
	}
}
