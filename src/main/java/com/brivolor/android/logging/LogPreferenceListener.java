/*
 * Applies changes to the log-to-file preference: the new value (false if absent) sets
 * Logger.loggingEnabled, and enabling starts a LogWriter thread only when none exists yet. Other
 * keys are ignored, and disabling only clears the flag, leaving any existing thread running.
 */
package com.brivolor.android.logging;

import android.content.SharedPreferences;

import com.brivolor.android.GeneralSettings;

final class LogPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onSharedPreferenceChanged(
		SharedPreferences sharedPreferences,
		String paramString)
	{
        if (paramString.compareTo(GeneralSettings.logToFileKey) == 0)
        {
        	boolean newSetting = sharedPreferences.getBoolean(paramString, false);

        	Logger.loggingEnabled = newSetting;

        	if (Logger.loggingEnabled)
        	{
                if (Logger.writerThread == null)
                {
                	Logger.writerThread = new Thread(new LogWriter());
                	Logger.writerThread.start();
                }
        	}
        }
     }
}
