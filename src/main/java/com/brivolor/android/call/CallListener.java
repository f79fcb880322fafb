/*
 * Callback interface for call events: peer reports, state changes and result messages.
 */
package com.brivolor.android.call;

import com.brivolor.model.Result;

public interface CallListener
{
	void onReport(double peerReportedLevel, String peerKeyFingerprint);

	void onStateChanged(int state, boolean inBand);

	void onMessage(Result result);
}
