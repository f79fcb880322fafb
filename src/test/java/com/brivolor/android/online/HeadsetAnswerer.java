package com.brivolor.android.online;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.brivolor.android.receiver.MediaControlBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The peer of CellularDropTest: the user answers the ringing call with the headset's key; the call ends from the other side. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetAnswerer {

	@Test
	public void headsetKeyAnswersTheRingingCall() {
		Peer.goOnline();
		Online.ringing();
		// Android hands the headset's hook key to the media button receiver that the app registered.
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaControlBroadcastReceiver.class)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
		Online.answeredUntilEnded();
	}
}
