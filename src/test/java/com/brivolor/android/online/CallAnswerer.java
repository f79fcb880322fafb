package com.brivolor.android.online;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The peer of CallTest: the call rings, is accepted once secured, carries frames both ways, ends
 * when the caller hangs up, and the new caller is saved as a contact.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAnswerer {

	@Test
	public void ringsIsAcceptedAndEndsWhenTheCallerHangsUp() {
		Peer.goOnline();
		Online.answerAndSave("Caller");
	}
}
