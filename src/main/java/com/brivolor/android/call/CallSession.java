package com.brivolor.android.call;

import com.brivolor.session.SessionErrorException;
import com.brivolor.session.SessionEvents;

/**
 * Controls one call: start, stop and hold it, send tones, and register call and media listeners.
 */
public interface CallSession extends CallSessionBase
{
	void startCall();
	
	void sendTone(char what) throws SessionErrorException;
	
	void addCallListener(CallListener listener);
	
	void stop();
	
	void removeCallListener(CallListener listener);
	
	void hold();

	void addMediaListener(CallListener eventListener);

	SessionEvents getMediaStream();

	boolean isConnected();
}
