/*
 * Puts Robolectric's telephony into an off-hook call, then dials 5512 on the keypad and checks
 * that the app shows a toast and holds no call object.
 */
package com.brivolor.android.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** While a cellular call is off hook no secure call is placed; the dialler shows the in-GSM-call notice. */
@RunWith(RobolectricTestRunner.class)
public class CellularCallTest {
	@After
	public void tearDown() throws ReflectiveOperationException {
		CallHelp.forgetWorkerChoreographers();
	}

	@Test
	public void dialDuringCellularCallShowsNoticeAndPlacesNoCall() {
		MainActivity main = StartTest.firstStart();
		// OFFHOOK on the shadow TelephonyManager stands for a cellular call in progress; the
		// settle runs queued work before the dial.
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		StartTest.settle();
		CallHelp.dialler(main, CallHelp.KEYS_5512);
		main.findViewById(IdResources.dialler_dialButton).performClick();
		StartTest.settle();
		// The notice is a toast, so it is checked through the text of the latest one.
		assertEquals(main.getString(StringResources.dlg_in_gsm_call), ShadowToast.getTextOfLatestToast());
		// A null call on the voice service means no secure call was started.
		assertNull(BrivolorApplication.getService().getVoice().getCall());
	}
}
