/*
 * Holds the preferences store and migrates one message setting for users upgrading from a version
 * before 7.1.0. init picks the store once, and it must run before storeSentReport or
 * readSentReport, which use prefs directly.
 */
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
		// Later calls keep the first store, even when given a different context.
		if (prefs != null) return;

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
		// Versions are compared number by number between the dots, e.g. "7.0.9" sorts before
		// "7.1.0".
		boolean localBoolean = compareVersions(oldVersion, "7.1.0") < 0;
		Logger.debug("old version = " + oldVersion); 
		// For such versions, the old boolean under SENT_REPORT_KEY (false if absent) is inverted
		// and stored as the yes/no string under deleteSendKey; e.g. a stored true becomes the no
		// value.
		if (localBoolean) {
			Logger.debug("old version is older than 7.1.0");
			init(context);
			boolean sentReportPref = readSentReport();
			Logger.debug("SentReport flag ="+sentReportPref);
			storeSentReport(sentReportPref ? false : true);
			
		}
	}

	/**
	 * Returns -1, 0 or 1 from the first part that differs. Missing parts count as 0, so "7.1"
	 * equals "7.1.0".
	 */
	public static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			int diff = versionPart(pa, i) - versionPart(pb, i);
			if (diff != 0) return diff < 0 ? -1 : 1;
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i)
	{
		int n = 0;
		if (i < parts.length)
		{
			String s = parts[i];
			// Only leading digits count: "1rc2" gives 1, and a part starting with a non-digit
			// gives 0.
			for (int j = 0; j < s.length() && s.charAt(j) >= '0' && s.charAt(j) <= '9'; j++)
			{
				n = n * 10 + (s.charAt(j) - '0');
			}
		}
		return n;
	}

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
