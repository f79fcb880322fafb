package com.brivolor.android.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.service.ConnectionManager;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.IdResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A number dialled while the user has gone offline is queued to dial once online, a connect is
 * started and a cancellable connecting dialog shows; the server refuses, which drops the queued call, and
 * the dialog can be cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class DiallerQueuedTest {
	@After
	public void tearDown() throws ReflectiveOperationException {
		CallHelp.forgetWorkerChoreographers();
	}

	@Test
	public void numberDialledOfflineIsQueuedWithConnectAndCancelDropsIt() {
		MainActivity main = StartTest.firstStart();
		CallHelp.toggleOnline(main);
		ConnectionManager connection = BrivolorApplication.getService().getConnection();
		assertEquals(ConnectionState.OFFLINE, connection.getConnectionState());
		assertTrue(!GeneralSettings.isOnline());

		CallHelp.dialler(main, CallHelp.KEYS_5512);
		main.findViewById(IdResources.dialler_dialButton).performClick();
		StartTest.settle();
		// The dial was queued with a connect; the refused connect has since dropped it.
		assertTrue(GeneralSettings.isOnline());
		assertNull(connection.getPendingRunnable());
		Dialog connecting = ShadowDialog.getLatestDialog();
		assertTrue(connecting.isShowing());

		connecting.cancel();
		StartTest.settle();
		assertTrue(!connecting.isShowing());
		assertNull(BrivolorApplication.getService().getVoice().getCall());
	}
}
