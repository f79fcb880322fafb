/*
 * Finds the current call through the activity's service, caches it, and registers at most one
 * UiThreadCallListener on it, so events reach the given CallListener on the UI thread.
 * attachListener and detachListener are synchronized and share the listener and cached call.
 * getPeer reads the peer contact from that cached call.
 */
package com.brivolor.android.ui.call;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.call.CallListener;
import com.brivolor.android.call.CallSession;

/**
 * Tracks the active call and attaches a listener to it that
 * delivers call events on the UI thread.
 */
public class CallSessionManager
	{
   	final BrivolorActivityBase activity;
   	
	final CallListener callListener;
	
	// Forwards call events to the UI thread
	private UiThreadCallListener listener = null;

	private CallSession activeCall = null;

	public CallSessionManager(BrivolorActivityBase activity, CallListener callback)
		{
		this.activity = activity;
		this.callListener = callback;
		}
	
	public synchronized boolean attachListener()
		{
		boolean rv = true;
		// With no call the method returns false, and VoiceCallActivityBase.onStart then finishes
		// the activity.
		CallSession call = getActiveCall();
    	if (call == null)
    		{
    		Logger.errorMessage("findCallAndAttachListener no active call");
    		rv = false;
    		}
		else if (listener != null)
	    	{
	    	Logger.traceDebug("findCallAndAttachListener already attached");
	    	// A repeated attach does not add a second listener. It asks the call to send its state
	    	// to the existing one, so the UI can catch up without duplicate registrations.
	    	call.sendStateTo(listener);
		    }
		else
			{
    		listener = new UiThreadCallListener(this);
    		call.addCallListener(listener);
			}
   		return rv;
		}

	public synchronized void detachListener()
	{
		if (activeCall != null)
		{
			try
			{
				if (listener != null)
				{
					activeCall.removeCallListener(listener);
					// Clearing the cached call as well makes the next getActiveCall ask the
					// service again instead of reusing the old session.
					listener = null;
					activeCall = null;
				}
				else
				{
					Logger.errorMessage("disconnectCallListener marshaller is null");
				}
			}
			catch (Throwable e)
			{
				Logger.error("VoiceCallActivityBase Could not remove VoiceCall listener. Exception: ", e);
			}
		}
		else
		{
			Logger.errorMessage("disconnectCallListener voice call is null");
		}
	}

	// Method to grab our current call session
	public CallSession getActiveCall()
		{
		// The service is only queried while the cache is empty. After that the same session is
		// returned until detachListener clears it.
		if (activeCall == null)
			{
			activeCall = activity.getService().getVoice().getCall(); 
			}
		if (activeCall == null)
			{
			Logger.errorMessage("getActiveCall no call!");
			}
		return activeCall;
		}
		
	public Contact getPeer() 
		{
		Contact contact = null;
		if (!activity.isFinishing()) 
			{
			if (getActiveCall() != null)
				{
				contact = (Contact)getActiveCall().getMediaStream();
				if (contact==null)
					Logger.debug("Why is peer null?");
				}
			}
		return contact;
		}
	
	}
