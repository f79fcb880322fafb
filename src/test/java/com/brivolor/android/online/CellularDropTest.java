/*
 * Checks how a secure call reacts to the phone's own cellular calls. A Peer running
 * HeadsetAnswerer takes the call placed to the other number. With the call screen paused, the
 * shadow TelephonyManager is set to ringing, which must mute the microphone. It is then set to
 * off-hook, which must end the secure call and show a toast naming the app.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The other instance answers with its headset's key (HeadsetAnswerer); during the secure call
 * a cellular call rings, which holds the secure call's microphone, and is taken, which drops the
 * secure call with its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class CellularDropTest {

	@Test
	public void headsetAnswersAndACellularCallDropsTheSecureCall() throws Exception {
		StandInServer server = Online.start("+1001", "+1002");
		Peer peer = Peer.start(server, HeadsetAnswerer.class, "");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		Online.call(main, Online.otherNumber(server));
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();

		Online.pause();
		TelephonyManager phone = main.getSystemService(TelephonyManager.class);
		// The states are set in the order a phone goes through, ringing then off-hook, and each
		// step waits for its own effect before the next.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(Online.waitFor(() -> main.getSystemService(AudioManager.class).isMicrophoneMute()));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(Online.waitFor(() -> voice.getCall() == null));
		assertEquals(main.getString(StringResources.app_name_msg_calldropped_due_to_cellular_call,
				main.getString(StringResources.app_name)), ShadowToast.getTextOfLatestToast());
		peer.assertPassed();
		server.stop();
	}
}
