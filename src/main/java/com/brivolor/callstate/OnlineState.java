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
	 * Shared by every client and guarded by lock. It holds at most one accepted incoming request
	 * until releaseCallNotConnected consumes it; a second accepted request before then replaces
	 * the first.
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
		self.callSequence++;
		Logger.debug("Calling \"" + callHandler.getCallee().getName() + "\" (lcsId: " + self.callSequence + ")");
		return self.callManager.createSession(listener, lcsid, self, callHandler, self.callSequence);
	}
	
	@Override
	public void onConnected()
	{
		getClient().listener.onConnecting();
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void visit(NetworkType networkType)
	{
		getClient().listener.onWaitForBearer(networkType.toString());
		
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void visit(RipmSession session)
	{
		CallConfig config = new CallConfig(session.getCallId(), true);
		// pingSequence is read, then incremented. callSequence is not bumped here; it keeps the
		// value set when the session was placed.
		CallSetupV2Message dial = new CallSetupV2Message(session.peerInfo.getPeer(), getClient().callId, config, getClient().callSequence, getClient().sessionId, getClient().pingSequence++);
		getClient().sendPacket(dial);
		getClient().setState(new DialingState(getClient(), dial));
	}
	
	@Override
	public void visit(CallRequestMessage request)
	{
		synchronized ( lock )
		{
			Logger.noOpWarn("Incoming call request " + request.toString());
			// seqNo follows every incoming request, including duplicates and ones later rejected.
			getClient().seqNo = request.msgId;
			try
			{
				// A request whose odd-forced session id already has a session is a retransmission,
				// so it is accepted again without asking the listener.
				if (getClient().callManager.findBySessionId(SipmClient.forceOddSid(request.sessionId3)) != null) {
					Logger.debug("DUP call request");
					getClient().sendCallRequest(request.sessionId3, request.config.getServiceType());
				}
				else
				{
					byte[] sessionId = request.sessionId3;
					CallConfig config = request.config;
					
					try
					{
						// Service type 2 needs diagnostics feature 2; otherwise it is rejected
						// with the same status as MessagingDisabled.
						if ( config.getServiceType() == 2 && !Platform.getDiagnostics().hasFeature(2) )
						{
							throw new SipmStatusException(22);
						}
						else if ( Platform.getDiagnostics().isCompatible(config.getServiceType(), config.getSession()) )
						{
							Logger.noOpWarn( "Call can process, service feature sets are compatible" );
							switch ( getClient().listener.requestCall(request.caller, config) )
							{
								case Accepted:
								{
									short fwdVers = BrivolorApplication.getInstance().getCallManager().getSipmVersion();
									short fwdFlgs = BrivolorApplication.getInstance().getCallManager().getSipmFlags();
									short fwdOpts = BrivolorApplication.getInstance().getCallManager().getSipmOptions();
									// Version, flags and options must all match the local call
									// manager exactly; any mismatch is rejected like NotAccepted.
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
						// Every rejection reason ends here. The status code is cast to a byte, and
						// the codes used above (16 to 30) fit.
						getClient().sendCallRequestReject( sessionId, (byte)sse.getStatusCode() );
					}
					catch (IOException ex)
					{
						// A failed send is only logged; the listener has already answered and is
						// not told.
						Logger.error("", ex);
					}
				}
			}
			catch (IOException ioe)
			{
				Logger.error("Exception", ioe);
			}
		}
		
	}
	
	@Override
	public void visit(CallSetupMessage setup)
	{
		if (!getClient().getConnection().acknowledge(setup.msgId))
		{
			Logger.debugObject("SIPm", "Level1: *DUP* or *UNKNOWN*");
		}
	}
	
	@Override
	public void visit(CallStatusMessage status)
	{
		if (!getClient().getConnection().acknowledge(status.msgId))
		{
			Logger.debugObject("SIPm", "Call Status *DUP* or *UNKNOWN*");
		}
	}
	
	@Override
	public void visit(SipmInfoMessage request)
	{
		AvpMessageList requests = request.getAvp();
		if (requests != null) {
			try {
				AvpMessageList replies = new AvpMessageList();
				for (int i = 0; i < requests.size(); i++) {
					AvpMessage reply = getClient().dispatcher.processRequest(requests.getMessage(i));
					if (reply != null) {
						replies.addMessage(reply);
					}
				}
				if (replies != null) {
					// send reply
					SipmInfoMessage sipmInfo = new SipmInfoMessage(getClient().sessionId, getClient().instanceId, replies);
					getClient().sendPacket(sipmInfo);
				}
			} catch (IOException ioe) {
				Logger.error("Unable to send SIPmInfo reply", ioe);
				Logger.error("", ioe);
			}
		}
	}
	
	@Override
	public void visit(Pong pong)
	{
		getClient().handlePong(pong.msgId);
	}
	
	@Override
	public void visit(RegisterOk registerOk)
	{
		getClient().getConnection().reset();
		
		getClient().seqNo = registerOk.msgId;
		
		// Copies 8 bytes into the existing array, so holders of the sessionId reference see the
		// new id. registerOk.sessionId must have at least 8 bytes.
		System.arraycopy(registerOk.sessionId, 0, getClient().sessionId, 0, 8);
		getClient().getConnection().setSessionId(getClient().sessionId, 0, getClient().sessionId.length);
		
	}
	
	@Override
	public RipmSession answerCallNotConnected(SipmCallHandler callHandler, int lcsid, RipmClientListener listener)
	{
		SipmClient self = getClient();
		self.callSequence++;
		Logger.debug("Calling \"" + callHandler.getCallee().getName() + "\" (lcsId: " + self.callSequence + ")");
		return self.callManager.createSession(listener, lcsid, self, callHandler, self.callSequence);
	}
	
	@Override
	public void releaseCallNotConnected(RipmSession session)
	{
		synchronized (lock) {
			try {
				if (lastCallRequest == null) {
					Logger.errorMessage("Last Call Request is null!");
				} else {
					Logger.noOpWarn("Last Call Request " + lastCallRequest.toString());
					ServerAddress ripmsvr = lastCallRequest.ripmHost;
					session.peerInfo.setSessionInfo(lastCallRequest.config.getSession());
					session.peerInfo.setPeer(lastCallRequest.caller);
					// Connects with the same odd-forced id used for duplicate detection. The
					// request is cleared only after connect returns; if connect throws, it stays
					// stored.
					session.connect(SipmClient.forceOddSid(lastCallRequest.sessionId3), ripmsvr);
					lastCallRequest = null;
				}
			}  catch (Exception e) {
				Logger.error("This is likely to happen in debug mode while the some threads are stopped in a breackpoint", e);
			}
		}
	}
	
	@Override
	public void onPause()
	{
		getClient().setState(new OfflineState(getClient()));
	}
	
	@Override
	public void onResume()
	{
		getClient().listener.onWaitForReconnect();
		getClient().setState(new WaitForNetworkState(getClient()));
	}
	
	@Override
	public void heartbeat()
	{
		super.heartbeat();
		
		try
		{
			// A failed ping is only logged, and the state stays ONLINE.
			getClient().sendPing();
		}
		catch (IOException ex)
		{
			Logger.error("Exception", ex);
		}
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
		getClient().transportHandler.start();
		
		// Starts the timer at the ping interval; heartbeat() sends the ping.
		getClient().startTimer(getClient().getPingInterval());
	}
	
	@Override
	public void deactivate()
	{
		getClient().transportHandler.stop();
	}
}
