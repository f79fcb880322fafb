/*
 * Runs the registered, idle client. It answers pongs and info requests, accepts or rejects
 * incoming call requests, turns a new outgoing session into a sent setup followed by DialingState,
 * and drops to offline or waiting for the network on connection events. An accepted incoming
 * request is parked in the static lastCallRequest under lock until releaseCallNotConnected
 * connects a session from it, so those two calls must run in that order. Activation restarts
 * polling and a heartbeat at the ping interval that pings the switch.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.network.NetworkType;
import com.brivolor.platform.Platform;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.ripm.RipmSession;
import com.brivolor.ripm.ServerAddress;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.sip.message.CallConfig;
import com.brivolor.sip.message.CallRequestMessage;
import com.brivolor.sip.message.CallSetupMessage;
import com.brivolor.sip.message.CallSetupV2Message;
import com.brivolor.sip.message.CallStatusMessage;
import com.brivolor.sip.message.Pong;
import com.brivolor.sip.message.RegisterOk;
import com.brivolor.sip.message.SipmInfoMessage;

import java.io.IOException;

class OnlineState
extends SipmIdleState
{
	/**
	 * Shared by all OnlineState instances, so a request parked by one state object can be used
	 * after the client has moved to another. It is only read or written while holding lock.
	 */
	static CallRequestMessage lastCallRequest;
	static Object lock = new Object();
	
	OnlineState(SipmClient client)
	{
		super(client);
	}
	
	@Override
	public RipmSession placeCallNotConnected(SipmCallHandler callHandler, int lcsid, RipmClientListener listener)
	{
		SipmClient self = getClient();
		// The counter is bumped before use, so a sequence of 4 becomes 5, and that 5 is both
		// logged and handed to the new session.
		self.callSequence++;
		Logger.debug("Calling \"" + callHandler.getCallee().getNumber() + "\" (lcsId: " + self.callSequence + ")");
		return self.callManager.createSession(listener, lcsid, self, callHandler, self.callSequence);
	}
	
	@Override
	public void onConnecting()
	{
		getClient().listener.onConnecting();
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void onWaitForBearer(NetworkType networkType)
	{
		getClient().listener.onWaitForBearer(networkType.toString());
		
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void visit(RipmSession session)
	{
		CallConfig config = new CallConfig(session.getCallId(), true);
		// pingSequence is post-incremented, so this message gets the current value and the counter
		// moves on for the next packet. The setup is sent before the state changes, so
		// DialingState holds exactly what went out.
		CallSetupV2Message dial = new CallSetupV2Message(session.peerInfo.getCallee(), getClient().callId, config, getClient().callSequence, getClient().sessionId, getClient().pingSequence++);
		getClient().sendPacket(dial);
		getClient().setState(new DialingState(getClient(), dial));
	}
	
	@Override
	public void visit(CallRequestMessage request)
	{
		synchronized ( lock )
		{
			Logger.noOpWarn("Incoming call request " + request.toString());
			// seqNo is updated even when the request turns out to be a duplicate or is rejected.
			getClient().seqNo = request.sequence;
			{
				// The lookup uses forceOddSid, the same id releaseCallNotConnected connects
				// sessions with. A match means this request was already taken, so the call request
				// is sent again rather than a second session being opened.
				if (getClient().callManager.findBySessionId(SipmClient.forceOddSid(request.sessionId)) != null) {
					Logger.debug("DUP call request");
					getClient().sendCallRequest(request.sessionId, request.config.getServiceType());
				}
				else
				{
					byte[] sessionId = request.sessionId;
					CallConfig config = request.config;
					
					try
					{
						// Every rejection path throws a status that the catch below sends back as
						// the reject code; for example, a busy listener gives 16 and a service
						// feature mismatch gives 23.
						if ( config.getServiceType() == 2 && !Platform.getLocalFeatures().hasFeaturesFor(2) )
						{
							throw new SipmStatusException(22);
						}
						else if ( Platform.getLocalFeatures().hasBestFit(config.getServiceType(), config.getSession()) )
						{
							Logger.noOpWarn( "Call can process, service feature sets are compatible" );
							switch ( getClient().listener.requestCall(request.caller, config) )
							{
								case Accepted:
								{
									short fwdVers = BrivolorApplication.getInstance().getCallManager().getSipmVersion();
									short fwdFlgs = BrivolorApplication.getInstance().getCallManager().getSipmFlags();
									short fwdOpts = BrivolorApplication.getInstance().getCallManager().getSipmOptions();
									// Even an accepted call is rejected with 29 unless the
									// request's SIPm version, flags and options all equal the
									// local call manager's values.
									if ( request.sipmVersion == fwdVers && request.sipmFlags == fwdFlgs && request.sipmOptions == fwdOpts )
									{
										// store the call request last to be processed by RIPM client when the call is established
										lastCallRequest = request;
										getClient().sendCallRequest(sessionId, config.getServiceType());
									}
									else
									{
										throw new SipmStatusException(29);
									}
									break;
								}
								case Busy:
									throw new SipmStatusException(16);
								case NotTrusted:
									throw new SipmStatusException(30);
								case NotAccepted:
									throw new SipmStatusException(29);
								case MessagingDisabled:
									throw new SipmStatusException(22);
							default:
								throw new SipmStatusException(18);
							}
						}
						else
						{
							throw new SipmStatusException(23);
						}
					}
					
					catch (SipmStatusException sse)
					{
						// The code is narrowed to a byte; every code thrown above lies between 16
						// and 30, so it fits.
						getClient().sendCallRequestReject( sessionId, (byte)sse.getCode() );
					}
				}
			}
		}
		
	}
	
	@Override
	public void visit(CallSetupMessage setup)
	{
		if (!getClient().getConnection().removeEntry(setup.sequence))
		{
			Logger.debugObject("SIPm", "Level1: *DUP* or *UNKNOWN*");
		}
	}
	
	@Override
	public void visit(CallStatusMessage status)
	{
		if (!getClient().getConnection().removeEntry(status.sequence))
		{
			Logger.debugObject("SIPm", "Call Status *DUP* or *UNKNOWN*");
		}
	}
	
	@Override
	public void visit(SipmInfoMessage request)
	{
		AvpMessageList requests = request.getAvp();
		// A message without AVPs is ignored. Null replies from the dispatcher are dropped, and
		// nothing is sent unless at least one reply remains.
		if (requests != null) {
			{
				AvpMessageList replies = new AvpMessageList();
				for (int i = 0; i < requests.size(); i++) {
					AvpMessage reply = getClient().dispatcher.processRequest(requests.getMessage(i));
					if (reply != null) {
						replies.addMessage(reply);
					}
				}
				if (replies.size() > 0) {
					// send reply
					SipmInfoMessage sipmInfo = new SipmInfoMessage(getClient().sessionId, getClient().instanceId, replies);
					getClient().sendPacket(sipmInfo);
				}
			}
		}
	}
	
	@Override
	public void visit(Pong pong)
	{
		getClient().handlePong(pong.sequence);
	}
	
	@Override
	public void visit(RegisterOk registerOk)
	{
		getClient().getConnection().reset();
		
		getClient().seqNo = registerOk.sequence;
		
		// The 8 id bytes are copied into the client's existing sessionId array rather than
		// replacing it, so every holder of that array sees the new id. The array must hold at
		// least 8 bytes, and patchQueued then gets its full length.
		System.arraycopy(registerOk.sessionId, 0, getClient().sessionId, 0, 8);
		getClient().getConnection().patchQueued(getClient().sessionId, 0, getClient().sessionId.length);
		
	}
	
	@Override
	public RipmSession answerCallNotConnected(SipmCallHandler callHandler, int lcsid, RipmClientListener listener)
	{
		SipmClient self = getClient();
		self.callSequence++;
		Logger.debug("Calling \"" + callHandler.getCallee().getNumber() + "\" (lcsId: " + self.callSequence + ")");
		return self.callManager.createSession(listener, lcsid, self, callHandler, self.callSequence);
	}
	
	@Override
	public void releaseCallNotConnected(RipmSession session)
	{
		synchronized (lock) {
			try {
				// Needs an earlier accepted call request; without one the error is logged and the
				// session is left unconnected. The parked request is cleared after connecting, so
				// each one is used at most once.
				if (lastCallRequest == null) {
					Logger.errorMessage("Last Call Request is null!");
				} else {
					Logger.noOpWarn("Last Call Request " + lastCallRequest.toString());
					ServerAddress ripmsvr = lastCallRequest.ripmHost;
					session.peerInfo.setCallInfo(lastCallRequest.config.getSession());
					session.peerInfo.setCallee(lastCallRequest.caller);
					session.connect(SipmClient.forceOddSid(lastCallRequest.sessionId), ripmsvr);
					lastCallRequest = null;
				}
			}  catch (Exception e) {
				Logger.error("This is likely to happen in debug mode while the some threads are stopped in a breackpoint", e);
			}
		}
	}
	
	@Override
	public void onDisconnected()
	{
		getClient().setState(new OfflineState(getClient()));
	}
	
	@Override
	public void onWaitForReconnect()
	{
		getClient().listener.onWaitForReconnect();
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void heartbeat()
	{
		// Each heartbeat sends a ping after the base class handling. DialingState reuses this
		// through super before timing out the dial.
		super.heartbeat();
		
		getClient().sendPing();
	}
	
	@Override
	public String describe()
	{
		return "ONLINE";
	}
	
	@Override
	public void activate()
	{
		super.activate();
		getClient().transportHandler.resetPolling();
		
		getClient().scheduleHeartbeat((long) getClient().getPingInterval());
	}
	
	@Override
	public void deactivate()
	{
		getClient().transportHandler.stop();
	}
}
