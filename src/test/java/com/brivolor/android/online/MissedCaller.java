/*
 * Runs in the peer JVM that MissedCallTest starts. It goes online, dials the number in peer.arg,
 * and builds the call screen from the intent the app started. Once the authorisation code shows,
 * it lets three seconds of app time pass, presses hang-up, and passes when the voice manager holds
 * no call.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertTrue;


import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The peer of MissedCallTest: calls the number in peer.arg and hangs up after it has rung, secured, for a few seconds. */
@RunWith(RobolectricTestRunner.class)
public class MissedCaller {

	@Test
	public void callsAndHangsUpWhileItRings() {
		MainActivity main = Peer.goOnline();
		Online.dial(main, System.getProperty("peer.arg"));
		InCallActivity call = Robolectric.buildActivity(InCallActivity.class, Online.started(InCallActivity.class)).setup().get();
		assertTrue(Online.waitFor(() -> Online.authCode(call).length() > 0));
		// The pause keeps the call ringing on the other side long enough to be seen there as a
		// call.
		Online.pause();
		call.findViewById(IdResources.incall_btnHangup).performClick();
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		assertTrue(Online.waitFor(() -> voice.getCall() == null));
	}
}
