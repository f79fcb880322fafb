package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A registration that the server refuses because its number pool is used up is shown as such. */
@RunWith(RobolectricTestRunner.class)
public class PoolExhaustedTest {

	@Test
	public void refusedRegistrationIsShown() throws Exception {
		StandInServer server = Online.start();
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		String refused = main.getString(StringResources.register_reset_pool_exhausted);
		assertTrue(Online.waitFor(() -> shows(refused)));
		assertEquals(ConnectionState.OFFLINE, BrivolorApplication.getService().getConnection().getConnectionState());
		assertNull(GeneralSettings.getMyNumber());
		server.stop();
	}

	/**
	 * Scans every dialog Robolectric has shown for one that is still showing and whose
	 * android.R.id.message text contains the given text. Dialogs without that view are skipped,
	 * and if none matches the result is false.
	 */
	static boolean shows(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(android.R.id.message) != null
					&& String.valueOf(((android.widget.TextView) d.findViewById(android.R.id.message)).getText()).contains(text))
				return true;
		return false;
	}
}
