/*
 * Decides how to answer an inbound session request and receives call-setup failures;
 * ConnectionCallbacksImpl passes both on from the SIP client.
 */
package com.brivolor.android.service;

import com.brivolor.callstate.CallResponse;
import com.brivolor.callstate.CallerId;
import com.brivolor.sip.message.CallConfig;
import com.brivolor.model.Result;

public interface SessionHandler {

	CallResponse processInboundSession(CallerId callerId, CallConfig callConfig);
	
	void onCallSetupFailed(CallerId callerId, CallConfig callConfig, Result error);
	
}
