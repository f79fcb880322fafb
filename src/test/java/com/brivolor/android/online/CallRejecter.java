/*
 * Runs the peer side for CallRefusedTest. It goes online, waits for the ringing screen, presses
 * its reject button, and passes once the voice manager holds no call.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertTrue;

import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The peer of CallRefusedTest: the call rings and the user rejects it. */
@RunWith(RobolectricTestRunner.class)
public class CallRejecter {

	@Test
	public void rejectsTheRingingCall() {
		Peer.goOnline();
		IncomingCallActivity ringing = Online.ringing();
		ringing.findViewById(IdResources.incoming_btnReject).performClick();
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		// The rejection takes effect after the click returns, so the check polls until no call is
		// left.
		assertTrue(Online.waitFor(() -> voice.getCall() == null));
	}
}
