/*
 * Declares the status checks a call session answers, its session and current state objects, and
 * one action that stops call audio.
 */
package com.brivolor.android.call;

import com.brivolor.core.state.State;
import com.brivolor.session.SessionState;

/**
 * Call status queries shared by every call session.
 */
public interface CallSessionBase
{
	boolean supportsDtmf();

	boolean isSecure();

	boolean hasConnected();

	boolean isEstablished();

	void stopCallAudio();

	boolean isRinging();

	boolean isOutgoing();

	SessionState getSessionState();

	State getCurrentState();
}
