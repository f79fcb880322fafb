/*
 * Checks that the call key answers an incoming call after the ringing screen has gone through a
 * full stop and restart. The test brings the app online on a two-number server and starts a Peer
 * running MissedCaller against the app's own number. It opens IncomingCallActivity from the intent
 * Online.started returns and waits until the status text equals callstatus_txt_active. It then
 * cycles the activity's lifecycle and sends KEYCODE_CALL, expecting InCallActivity to start and
 * the ringing screen to finish.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Between two instances: a ringing call whose screen was left and came back is answered with
 * the call key (MissedCaller calls).
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerKeyTest {

	@Test
	public void callKeyAnswersWhenTheRingingScreenComesBack() throws Exception {
		StandInServer server = Online.start("+1001", "+1002");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		// The peer can only be aimed at this instance once registration has stored a non-empty own
		// number.
		assertTrue(Online.waitFor(() -> GeneralSettings.getMyNumber() != null && !GeneralSettings.getMyNumber().isEmpty()));
		Peer peer = Peer.start(server, MissedCaller.class, GeneralSettings.getMyNumber());
		ActivityController<IncomingCallActivity> screen = Robolectric.buildActivity(IncomingCallActivity.class,
				Online.started(IncomingCallActivity.class)).setup();
		IncomingCallActivity ringing = screen.get();
		String secured = ringing.getString(StringResources.callstatus_txt_active);
		assertTrue(Online.waitFor(() -> ((TextView) ringing.findViewById(IdResources.call_statusText)).getText().toString().equals(secured)));

		screen.pause().stop().restart().start().resume();
		ringing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
		Online.started(InCallActivity.class);
		assertTrue(ringing.isFinishing());
		peer.assertPassed();
		server.stop();
	}
}
