/*
 * Waits for the switch to answer an outgoing call setup that OnlineState sent. A matched setup
 * reply connects the RIPM session, and a failure status is passed to the listener. Either way the
 * client leaves this state, as it also does on network loss, session failure or the heartbeat
 * timeout set to 30 in activate.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.network.NetworkType;
import com.brivolor.ripm.RipmSession;
import com.brivolor.ripm.ServerAddress;
import com.brivolor.sip.message.CallConfig;
import com.brivolor.sip.message.CallSetupMessage;
import com.brivolor.sip.message.CallSetupV2Message;
import com.brivolor.sip.message.CallStatusMessage;

class DialingState
	extends OnlineState
{
	/**
	 * The setup that was sent; its caller and config are echoed in every error callback, and its
	 * sequence is cleared from the connection on timeout.
	 */
	private CallSetupV2Message		dialRequest;

	DialingState(SipmClient client, CallSetupV2Message dial)
	{
		super(client);
		dialRequest = dial;
	}

	@Override
	public void onConnecting()
	{
		// The pending dial is reported as failed with error 6 before OnlineState.onConnecting
		// notifies the listener and moves to waiting for the network.
		getClient().listener.onCallError(dialRequest.caller, dialRequest.config, new SipmError(6));
		Logger.errorMessage("onConnecting called while dialling!  Give up the dial");
		super.onConnecting();
	}

	@Override
	public void onWaitForBearer(NetworkType networkType)
	{
		getClient().listener.onCallError(dialRequest.caller, dialRequest.config, new SipmError(6));
		Logger.errorMessage("onWaitForBearer called while dialling!  Give up the dial");
		super.onWaitForBearer(networkType);
	}

	@Override
	public void visit(RipmSession call)
	{
		// Only one outgoing dial can be in progress, so a second session request while dialing is
		// refused.
		throw new IllegalStateException("Already dialing");
	}

	@Override
	public void visit(CallSetupMessage setup)
	{
		// removeEntry returns false when the sequence is not pending, so a repeated or unsolicited
		// setup is only logged.
		if (!getClient().getConnection().removeEntry(setup.sequence))
		{
			Logger.debugObject("SIPm", "Level1: *DUP* or *UNKNOWN*");
		}
		else
		{
			// Looks up by sessionId first, then by lcsid. If neither matches, the setup is
			// acknowledged but the state stays DIALING until a status arrives or the timer fires.
			RipmSession session = getClient().callManager.findBySessionId(setup.sessionId);

			if (session == null)
			{
				// fall back to looking the session up by its lcsid
				session = getClient().callManager.findByCallId(setup.lcsid);
			}

			if (session == null)
			{
				Logger.debugObject("SIPm", "RIPM Session not found (lcsid " + setup.lcsid + ")");
			}
			else
			{
				// copy the session data to the ripm call layer
				CallConfig config = setup.config;
				session.peerInfo.setCallInfo(config.getSession());
				// A null callee leaves the callee already stored on the session unchanged.
				if (setup.callee != null)
				{
					session.peerInfo.setCallee(setup.callee);
				}
				ServerAddress ripmsvr = setup.ripmHost;
				session.connect(setup.sessionId, ripmsvr);
				getClient().setState(new OnlineState(getClient()));
			}
		}
	}

	@Override
	public void visit(CallStatusMessage status)
	{
		if (!getClient().getConnection().removeEntry(status.sequence))
		{
			Logger.debugObject("SIPm", "Call Status *DUP* or *UNKNOWN*");
		}
		else if (status.isError() == true)
		{
			Logger.debugObject("SIPm", "CallStatus message received with success status");
			getClient().setState(new OnlineState(getClient()));
		}
		else
		{
			SipmStatus sstatus = status.getError();

			Logger.debugObject("SIPm", "!!!Call failed!!! " + sstatus + "\nerrorCode=" + sstatus.getCode());

			// The listener gets the switch's own status. Code 36 drops to offline, whose
			// activation closes the connection, and any other code stays online.
			getClient().listener.onCallError(dialRequest.caller, dialRequest.config, sstatus);

			if ( sstatus.getCode() == 36 )
			{
				getClient().setState(new OfflineState(getClient()));
			}
			else
			{
				getClient().setState(new OnlineState(getClient()));
			}
		}
	}

	@Override
	public void onWaitForReconnect()
	{
		getClient().listener.onCallError(dialRequest.caller, dialRequest.config, new SipmError(6));
		Logger.errorMessage("onWaitForReconnect called while dialling!  Give up the dial");
		super.onWaitForReconnect();
	}

	@Override
	public void heartbeat()
	{
		// The heartbeat is set to 30 in activate, so reaching it means no answer came. The base
		// class still pings, then the dial fails with status 19 and its pending entry is removed,
		// so a late reply is logged as unknown.
		super.heartbeat();
		getClient().listener.onCallError(dialRequest.caller, dialRequest.config, new SipmStatus(19));
		getClient().getConnection().removeEntry(dialRequest.sequence);
		Logger.errorMessage("Call setup timed out");
		getClient().setState(new OnlineState(getClient()));
	}

	@Override
	public void onSessionFailed()
	{
		// Unlike the network events, no error is reported to the listener here; the client just
		// returns to online.
		getClient().setState(new OnlineState(getClient()));
	}

	@Override
	public String describe()
	{
		return "ONLINE (DIALING)";
	}

	@Override
	public void activate()
	{
		super.activate();
		// Runs after super.activate(), so 30 is the last value passed to scheduleHeartbeat during
		// activation.
		getClient().scheduleHeartbeat(30L);
	}

	@Override
	public void deactivate()
	{
		super.deactivate();
	}
}
