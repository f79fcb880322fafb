/*
 * Keeps one shared SharedPreferences handle, which init picks once per process and which the
 * listener, putString and putBoolean paths all use. Every member except init dereferences
 * preferences, so init must run first.
 */
package com.brivolor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivolor.platform.Platform;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.XmlIds;
import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.ui.BrivolorApplication;

public final class AppPreferences {
  /**
   * Stays null until init assigns it. Package access lets BooleanPreferenceWriter read it when it
   * runs.
   */
  static SharedPreferences preferences;
  
  /**
   * This is resolved when the class initializes, so BrivolorApplication.getInstance() must
   * already be usable on first access.
   */
  public static final String developmentKey = 
      BrivolorApplication.getInstance().getString(StringResources.setting_key_development);

  public static void init(Context context) {
    // Only the first call does anything, so a later call with another Context keeps the first
    // handle.
    if (AppPreferences.preferences == null) {
      if (DeviceFlags.isPreHoneycomb) {
        // With readAgain false, the defaults from the settings XML are written only if they have
        // not been applied before, so values already stored are kept.
        PreferenceManager.setDefaultValues(context, "config", Context.MODE_PRIVATE, XmlIds.settings, false);
        AppPreferences.preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
      }
      else {
        AppPreferences.preferences = PreferenceManager.getDefaultSharedPreferences(context);
      }
    }
  }

  /**
   * init must run first; otherwise preferences is null and this throws.
   */
  public static synchronized void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    preferences.registerOnSharedPreferenceChangeListener(listener);
  }

  public static synchronized void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    preferences.unregisterOnSharedPreferenceChangeListener(listener);
  }

  static void putString(String key, String value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }
  
  @SuppressWarnings("unused")
  static void putBoolean(String key, boolean value) {
    Platform.post(new BooleanPreferenceWriter(key, value));
  }
}
