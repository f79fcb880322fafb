/*
 * Starts the app, records an earlier EULA version and sets the old sent-report preference to true,
 * then sends ACTION_MY_PACKAGE_REPLACED to this package. After the main thread settles, the
 * delete-sent setting must hold deleteSendNoValue and the app must report that it was just
 * upgraded.
 */
package com.brivolor.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.messaging2.SentReportSettings;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade broadcast carries the old sent-report setting over to the delete-sent setting. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@Test
	public void upgradeFromOldVersionCarriesSentReportOver() {
		MainActivity main = StartTest.firstStart();
		AppState.setEulaVersion("7.0.9");
		// commit writes the value before the broadcast, so the upgrade handling finds the old
		// setting.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(SentReportSettings.SENT_REPORT_KEY, true).commit();

		main.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(main.getPackageName()));
		// Settling lets the broadcast be delivered and handled before the settings are read.
		StartTest.settle();

		assertEquals(MessageSettings.deleteSendNoValue, PreferenceManager.getDefaultSharedPreferences(main)
				.getString(MessageSettings.deleteSendKey, null));
		assertTrue(GeneralSettings.isJustUpgraded());
	}
}
