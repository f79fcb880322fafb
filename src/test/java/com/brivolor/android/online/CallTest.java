/*
 * Drives a full outgoing call from the dialling side, while a Peer runs CallAnswerer as the
 * answering instance. After going online and accepting the server's certificate, it places the
 * call and checks that the authentication code is not empty. It then presses mute, speaker and the
 * keypad's 5, checking the AudioManager state and the played DTMF tones. Finally it pauses,
 * confirms the call still runs, hangs up, and waits for the voice manager to drop the call before
 * asking the peer for its result.
 */
package com.brivolor.android.online;

import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.widget.SlidingDrawer;

import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Between two instances: a number dialled on the keypad rings the other instance,
 * is answered and secured with audio frames both ways; mute, speaker and a DTMF key act; the caller
 * hangs up (CallAnswerer is the other side).
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	@Test
	public void dialledNumberIsAnsweredSecuredCarriesAudioAndHangsUp() throws Exception {
		StandInServer server = Online.start("+1001", "+1002");
		Peer peer = Peer.start(server, CallAnswerer.class, "");
		MainActivity main = Online.firstStart(server);
		Online.acceptCertificate(main);
		InCallActivity call = Online.call(main, Online.otherNumber(server));
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		assertTrue(Online.authCode(call).length() > 0);

		AudioManager audio = main.getSystemService(AudioManager.class);
		call.findViewById(IdResources.incall_btnMute).performClick();
		assertTrue(audio.isMicrophoneMute());
		call.findViewById(IdResources.incall_btnSpeaker).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		((SlidingDrawer) call.findViewById(IdResources.portraitDialler)).open();
		call.findViewById(IdResources.dialler_five).performClick();
		assertTrue(ShadowToneGenerator.getPlayedTones().stream().anyMatch(t -> t.type() == ToneGenerator.TONE_DTMF_5));

		Online.pause();
		assertTrue(Online.inCall(voice));
		call.findViewById(IdResources.incall_btnHangup).performClick();
		assertTrue(Online.waitFor(() -> voice.getCall() == null));
		peer.assertPassed();
		server.stop();
	}
}
