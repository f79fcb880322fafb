package com.brivolor.voicecypher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.BrivolorApplication;

import com.brivolor.platform.Platform;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Robolectric builds a new Application for every test in one class loader, while the app keeps its
 * platform in statics that a process sets once: clear them before the app starts again. The user
 * grants every permission that the manifest asks for. Robolectric creates no service on a bind, so
 * the bind creates BrivolorService as Android would and hands its binder to the connection.
 */
public class TestVoiceCypherApplication extends VoiceCypherApplication {
	@Override
	public void onCreate() {
		reset(Platform.class, "instance", null);
		reset(BrivolorService.class, "instance", null);
		reset(BrivolorApplication.class, "platformStarted", false);
		reset(SecureContactsDatabase.class, "instance", null);
		SecureContactsDatabase.databaseKey = null;
		try {
			Shadows.shadowOf(this).grantPermissions(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		// A device always holds the sticky battery broadcast; this one is on mains power.
		sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		// A phone has a modem id (IMEI); the app takes it as the signalling endpoint id.
		Shadows.shadowOf(getSystemService(android.telephony.TelephonyManager.class)).setDeviceId(System.getProperty("peer.deviceId", "356938035643809"));
		// A device plays the raw tones and ringtone: each lasts a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		super.onCreate();
	}

	@Override
	public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		BrivolorService service = Robolectric.buildService(BrivolorService.class, intent).create().get();
		Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
				new ComponentName(this, BrivolorService.class), service.onBind(intent));
		return super.bindService(intent, connection, flags);
	}

	static void reset(Class<?> owner, String name, Object value) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
