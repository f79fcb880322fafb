package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.brivolor.android.ui.activity.ErrorDialog;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Call errors: a call that another app asks for to a number that is not online, and one that the other instance rejects (CallRejecter), show their messages. */
@RunWith(RobolectricTestRunner.class)
public class CallRefusedTest {

	@Test
	public void offlineNumberAndRejectedCallShowTheirErrors() throws Exception {
		StandInServer server = Online.start("+1001", "+1002", "+1003");
		Peer peer = Peer.start(server, CallRejecter.class, "");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		String other = Online.otherNumber(server);

		// Another app asks for the call; the app's main screen places it.
		main.onNewIntent(new Intent(Intent.ACTION_CALL, Uri.fromParts("ccsip", "+1003", null)));
		Robolectric.buildActivity(InCallActivity.class, Online.started(InCallActivity.class)).setup();
		ErrorDialog offline = error();
		assertEquals(main.getString(StringResources.call_failed), String.valueOf(shadowOf(offline).getTitle()));
		assertEquals(main.getString(StringResources.callstatus_not_recognised), offline.message);
		offline.cancel();

		Online.dial(main, other);
		Robolectric.buildActivity(InCallActivity.class, Online.started(InCallActivity.class)).setup();
		ErrorDialog rejected = error();
		assertEquals(main.getString(StringResources.number_unavailable), String.valueOf(shadowOf(rejected).getTitle()));
		assertEquals(main.getString(StringResources.busy_dlg_text), rejected.message);
		peer.assertPassed();
		server.stop();
	}

	/** The error dialog that shows, after waiting for it. */
	static ErrorDialog error() {
		ErrorDialog[] found = new ErrorDialog[1];
		assertTrue(Online.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof ErrorDialog && d.isShowing())
					found[0] = (ErrorDialog) d;
			return found[0] != null;
		}));
		return found[0];
	}
}
