package com.brivolor.android;

import android.content.SharedPreferences;

/**
 * Reads AppPreferences.preferences only when run, so init must have run before then.
 */
final class BooleanPreferenceWriter implements Runnable {
  final String key;
  final boolean value;

  BooleanPreferenceWriter(String key, boolean value) {
    this.key = key;
    this.value = value;
  }
  
  @Override
  public void run() {
    SharedPreferences.Editor editor = AppPreferences.preferences.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }
}
