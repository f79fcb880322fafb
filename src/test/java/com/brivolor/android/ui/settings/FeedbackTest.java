/*
 * Holds two device-level checks. The first turns logging to file on from the license screen, waits
 * for a marker line in the log, and checks that the feedback preference's mail intent attaches an
 * encrypted copy of that log. The second shows that, with no telephony, the device id computed
 * from the context stays the same once the Wi-Fi MAC address is gone.
 */
package com.brivolor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.DeviceIdentity;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.settings.fragment.SettingsLicenseFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowEnvironment;

/** With logging to file on, the feedback e-mail attaches the log encrypted as PKCS#7. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackMailCarriesEncryptedLog() throws Exception {
		// Storage and modem are set up before firstStart, so the app finds them from its first
		// run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("356938035643809");
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		MainActivity main = StartTest.firstStart();
		PreferenceActivity settings = ChangePasswordTest.openSettings(main, SettingsLicenseFragment.class);
		SettingsLicenseFragment about = ChangePasswordTest.fragment(settings, SettingsLicenseFragment.class);
		((CheckBoxPreference) about.findPreference(GeneralSettings.logToFileKey)).setChecked(true);
		Logger.debug("feedback marker");
		File log = new File(Environment.getExternalStorageDirectory(), "logs/Brivolor.txt");
		// Settles at most ten times until the log holds the marker; Files.readAllBytes throws if
		// the file was never created.
		for (int i = 0; i < 10 && !new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("feedback marker"); i++)
			StartTest.settle();
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("feedback marker"));

		// Settings are opened again once logging is on, and the feedback preference is read from
		// that new screen.
		settings = ChangePasswordTest.openSettings(main, SettingsLicenseFragment.class);
		Preference feedback = ChangePasswordTest.fragment(settings, SettingsLicenseFragment.class).findPreference(GeneralSettings.feedbackIdKey);
		assertTrue(feedback.isEnabled());
		Intent mail = feedback.getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The first attachment must be the log path plus ".p7m", must parse as CMS enveloped data
		// with one recipient, and must not hold the marker in clear. ISO-8859-1 maps every byte to
		// one char, so the search cannot fail on invalid bytes.
		assertEquals(log.getPath() + ".p7m", files.get(0).getPath());
		byte[] encrypted = Files.readAllBytes(new File(files.get(0).getPath()).toPath());
		assertEquals(1, new CMSEnvelopedData(encrypted).getRecipientInfos().size());
		assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("feedback marker"));
	}

	@Test
	public void deviceWithoutRadioKeepsItsIdWhenWifiIsOff() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		// noTelephony is static and outlives this method, so its old value is put back in finally
		// even when an assertion fails.
		boolean noTelephony = DeviceFlags.noTelephony;
		DeviceFlags.noTelephony = true;
		try {
			long id = new DeviceIdentity(context).getDeviceId();
			// A second DeviceIdentity, built after the MAC is cleared, must give the same id as
			// the first.
			shadowOf(info).setMacAddress(null);
			assertEquals(id, new DeviceIdentity(context).getDeviceId());
		} finally {
			DeviceFlags.noTelephony = noTelephony;
		}
	}
}
