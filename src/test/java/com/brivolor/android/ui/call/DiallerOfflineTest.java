/*
 * Dials 5512 with no reachable server and checks that the failure is immediate: the number field
 * empties, an ErrorDialog carries the no-network text, and neither a pending runnable nor a call
 * object remains.
 */
package com.brivolor.android.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.ErrorDialog;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Digits typed on the dialler keypad are called. The server cannot be reached, so the connection
 * waits to reconnect: the call fails at once with the no-network error and nothing is queued.
 */
@RunWith(RobolectricTestRunner.class)
public class DiallerOfflineTest {
	@After
	public void tearDown() throws ReflectiveOperationException {
		CallHelp.forgetWorkerChoreographers();
	}

	@Test
	public void keypadNumberCalledWithoutNetworkShowsCallFailed() {
		// The keypad helper selects the dialler tab and clicks the four key views before anything
		// is checked.
		MainActivity main = CallHelp.dialler(StartTest.firstStart(), CallHelp.KEYS_5512);
		EditText field = (EditText) main.findViewById(IdResources.dialler_numberField);
		assertEquals("5512", field.getText().toString());
		// This state is the precondition that makes the dial fail at once rather than wait for a
		// connect.
		assertEquals(ConnectionState.WAITING_FOR_NETWORK,
				BrivolorApplication.getService().getConnection().getConnectionState());

		main.findViewById(IdResources.dialler_dialButton).performClick();
		StartTest.settle();
		// The field is cleared on dial even though the call fails.
		assertEquals("", field.getText().toString());
		ErrorDialog error = (ErrorDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(StringResources.dlg_no_network), error.message);
		// No pending runnable means the dial was not kept to run after a reconnect.
		assertNull(BrivolorApplication.getService().getConnection().getPendingRunnable());
		assertNull(BrivolorApplication.getService().getVoice().getCall());
	}
}
