package com.brivolor.android.call;

import com.brivolor.session.SessionErrorException;
import com.brivolor.session.SessionEvents;

/**
 * Controls one call: start, answer and hang it up, send tones, and register call and media listeners.
 */
public interface CallSession extends CallSessionBase
{
	void startCall();
	
	void sendTone(char what) throws SessionErrorException;
	
	void sendStateTo(CallListener listener);
	
	void answer();
	
	void addCallListener(CallListener listener);
	
	void hangup();

	void removeCallListener(CallListener listener);

	SessionEvents getMediaStream();

	boolean isConnected();
}
