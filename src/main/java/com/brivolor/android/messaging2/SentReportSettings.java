package com.brivolor.android.messaging2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;

public class SentReportSettings 
{
	private static SharedPreferences prefs;

	public static final String SENT_REPORT_KEY = "application.msg.sent_report";

	public static void init(Context context)
	{
		// Only the first call sets prefs; later calls keep the preferences chosen then.
		if (prefs != null) return;

		// Pre-Honeycomb devices use the "config" file; all others use the default preferences.
		if (DeviceFlags.isPreHoneycomb)
		{
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		else
		{
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public static void checkVersion(Context context, String oldVersion)
	{
		// Versions are compared as strings, character by character, e.g. "7.0.9" sorts before
		// "7.1.0".
		boolean localBoolean = oldVersion.compareTo("7.1.0") < 0;
		Logger.debug("old version = " + oldVersion); 
		if (localBoolean) {
			Logger.debug("old version is older than 7.1.0");
			init(context);
			boolean sentReportPref = readSentReport();
			Logger.debug("SentReport flag ="+sentReportPref);
			// The old flag is inverted: true stores deleteSendNoValue, and false stores
			// deleteSendYesValue.
			storeSentReport(sentReportPref ? false : true);
			
		}
	}

	/**
	 * init must have run first, because prefs is only set there.
	 */
	public static void storeSentReport(boolean paramBoolean)
	{
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putString(
			MessageSettings.deleteSendKey,
			paramBoolean ? 
				MessageSettings.deleteSendYesValue : 
				MessageSettings.deleteSendNoValue);
		localEditor.commit();
	}

	private static boolean readSentReport()
	{
		return prefs.getBoolean(SENT_REPORT_KEY, false);
	}
}
