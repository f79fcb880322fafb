/*
 * Answers inbound session requests by finding or creating the caller's contact and choosing a
 * CallResponse by service type: 2 for messaging, 1 for voice, and Unknown for anything else. Both
 * paths lock the ActiveSessionManager for the peer. They reject with Busy while a conflicting
 * session or the transport is running, and delete the peer if it is new. Call-setup failures are
 * sent to the messaging or voice component by the same type codes.
 */
package com.brivolor.android.service;

import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.CallResponse;
import com.brivolor.callstate.CallerId;
import com.brivolor.sip.message.CallConfig;
import com.brivolor.model.ClientException;
import com.brivolor.model.Result;
import com.brivolor.model.ServerException;
import com.brivolor.session.ActiveSessionManager;

class SessionListenerImpl implements SessionHandler {

	final BrivolorService service;

	SessionListenerImpl(BrivolorService service) {
		this.service = service;
	}
	
	@Override
	public synchronized CallResponse processInboundSession(CallerId callerId, CallConfig callConfig) {
		CallResponse result = CallResponse.Unknown;
		
		// Requests that arrive before init completes, or before the voice, contacts and messaging
		// components exist, fail with ClientException instead of a response.
		if ((!AppState.isInitComplete()) || 
				service.voice == null || service.contacts == null || service.messaging == null) {
			throw new ClientException("Service");
		}
		else {
			//Find the peer corresponding to the remote user
			Contact foundPeer = service.contacts.findOrCreateByKey(callerId);
			if (foundPeer == null) {
				throw new IllegalStateException("Peer should never be null at this point");
			}
			else if (GeneralSettings.isTransferRunning()) {
				result = CallResponse.Busy;
			}
			else {

				switch (callConfig.getServiceType()) {
				case 2: // messaging
					if (!MessageSettings.isMessagesEnabled()) {
						// Reject messaging if it is turned off
						if (foundPeer.isNew()){
							foundPeer.delete();
						}
						result = CallResponse.MessagingDisabled;
					}
					else if (service.transport.isRunning()) {
						result = CallResponse.Busy;
					}
					else {
						// A peer without a peer id is refused: a new peer is deleted and gets
						// NotAccepted, while a known one gets NotTrusted.
						if (!foundPeer.hasPeerId()) {
							if (foundPeer.isNew()) {
								foundPeer.delete();
								result = CallResponse.NotAccepted;
							} else {
								result = CallResponse.NotTrusted;
							}
						} else {
							ActiveSessionManager locker = ActiveSessionManager.lockSessionManager(foundPeer);

							// Any active session blocks messaging. Here the lock is released only
							// on rejection, not after accepting.
							if (ActiveSessionManager.isSessionActive()) {
								// Must reject incoming session as we are busy
								locker.releaseSessionManager(foundPeer);

								if (foundPeer.isNew()) {
									foundPeer.delete();
								}
								result = CallResponse.Busy;
							} else {
								Logger.debug("ConnectionListener.processInboundSession calling doAcceptInboundSession locker="
										+ foundPeer);

								service.messaging.doAcceptInboundSession(foundPeer);
								result = CallResponse.Accepted;
							}
						}
					}
					break;
				case 1: // voice
					{
						ActiveSessionManager locker = ActiveSessionManager.lockSessionManager(foundPeer);

						// At this point voice is refused only by another voice session or a
						// running transport. A session of another kind is force-closed through the
						// lock, and the voice component's response is returned.
						if (ActiveSessionManager.hasActiveSession(1) || service.transport.isRunning()) {
							// Must reject incoming session as we are busy
							Logger.debug("A session is active or we are in a gsm call. Returning AcceptStatus.Busy.");
							Logger.noOpWarn("ConnectionListener.processInboundSession Releasing session manager locker="
									+ foundPeer);
							if (locker != null) {
								locker.releaseSessionManager(foundPeer);
							}
							if (foundPeer.isNew()) {
								foundPeer.delete();
							}
							result = CallResponse.Busy;
						}
						else {
							// Close any other active session before accepting this one
							if (ActiveSessionManager.isSessionActive()) {
								locker.forceCloseActiveSession();
							}

							result = service.voice.doAcceptInboundSession(foundPeer);
						}
					}
					break;
				default:
					result = CallResponse.Unknown;
					break;
				}
			}	
		}
		
		return result;
	}

	@Override
	public void onCallSetupFailed(CallerId callerId, CallConfig callConfig, Result error) {
		// Same component check as processInboundSession but without the init check; an unknown
		// service type throws ServerException.
		if (service.voice == null || service.contacts == null || service.messaging == null) {
			throw new ClientException("Service");
		} else  {

			switch (callConfig.getServiceType()) {
			case 2: // messaging
				service.messaging.onCallSetupFailed(callerId, error);
				break;
			case 1: // voice
				service.voice.onCallSetupFailed(callerId, error);
				break;
			default:
				throw new ServerException("Unsupported session type");
			}
		}
	}
}
