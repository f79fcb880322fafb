/*
 * Base state holding the default reactions that the concrete states extend. Calls placed or
 * answered here yield null, and releases and dials raise error 6. Unexpected network events and
 * some inbound messages are only logged, others throw ServerException, and any network error moves
 * the client to SipmErrorState. activate cancels the heartbeat, so a state calling super.activate
 * starts without one unless it schedules its own.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.sip.message.CallRejectMessage;
import com.brivolor.sip.message.CallRequestMessage;
import com.brivolor.sip.message.CallRequestOkMessage;
import com.brivolor.sip.message.CallSetupMessage;
import com.brivolor.sip.message.CallSetupV2Message;
import com.brivolor.sip.message.CallStatusMessage;
import com.brivolor.sip.message.MessageVisitor;
import com.brivolor.sip.message.Ping;
import com.brivolor.sip.message.Pong;
import com.brivolor.sip.message.Register;
import com.brivolor.sip.message.RegisterOk;
import com.brivolor.sip.message.Reset;
import com.brivolor.sip.message.SipmInfoMessage;
import com.brivolor.model.ByteUtils;
import com.brivolor.model.Result;
import com.brivolor.model.ServerException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.network.NetworkListener;
import com.brivolor.network.NetworkType;
import com.brivolor.core.state.HeartbeatCapable;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.ripm.RipmSession;

/**
 * Default unconnected state.
 * 
 * State instances respond to call management requests and to events coming from
 * the transport or parser. Unless overridden background events are ignored and
 * illegal transitions signal an error.
 * 
 */
public class SipmIdleState implements NetworkListener, HeartbeatCapable, MessageVisitor {

   private final SipmClient client;

   SipmIdleState(SipmClient client) {
      this.client = client;
   }

   /**
    * Returns null: no session is created in this state.
    */
   public RipmSession answerCallNotConnected(SipmCallHandler ch, int sci, RipmClientListener rcl) {
      return null;
   }

   public void onConnecting() {
      Logger.debugObject("SIPm", "Unexpected onConnecting");
   }

   public void onWaitForBearer(NetworkType type) {
      Logger.debugObject("SIPm", "Unexpected onWaitForBearer");
   }

   /**
    * In any state that doesn't override this, a network error replaces the state with
    * SipmErrorState carrying the reason.
    */
   public void onError(Result reason) {
      client.setState(new SipmErrorState(client, reason));
   }

   public void onConnected() {
      Logger.debugObject("SIPm", "Unexpected onConnected");
   }

   public RipmSession placeCallNotConnected(SipmCallHandler ch, int sci, RipmClientListener rcl) {
      return null;
   }

   public void releaseCallNotConnected(RipmSession s) throws SipmErrorException {
		throw new SipmErrorException(6);
	}

   public void onDisconnected() {
      Logger.debugObject("SIPm", "Unexpected onDisconnected");
   }

   public void close() {
      throw new ServerException("TODO = move close() into SIPm state machine");
   }

   public void onWaitForReconnect() {
      Logger.debugObject("SIPm", "Unexpected onWaitForReconnect");
   }

   public void receive(DataBuffer input) {
      throw new ServerException("TODO = move receive() into SIPm state machine");
   }

   /**
    * No-op; SipmRegisteringState overrides it to time out registration.
    */
   public void heartbeat() {
   }

   public void visit(RipmSession session) throws SipmErrorException {
		throw new SipmErrorException(6);
	}

   /**
    * Message types the client only sends throw ServerException when received; unexpected but known
    * replies are only logged.
    */
   public void visit(CallRequestOkMessage request) {
		throw new ServerException("Inbound CALL_REQUEST_OK not supported");
	}

   public void visit(CallRequestMessage request) {
		Logger.debugObject("SIPm", "Unexpected CALL REQUEST");
	}

   public void visit(CallRejectMessage request) {
		throw new ServerException("Inbound CALL_REQUEST_REJECT not supported");
	}

   public void visit(CallSetupMessage request) {
		Logger.debugObject("SIPm", "unexpected CALL SETUP OK");
	}

   public void visit(CallSetupV2Message m) {
		throw new ServerException("Inbound CALL_SETUP_V2 not supported");
	}

   public void visit(CallStatusMessage request) {
		Logger.debugPair("SIPm", "Unexpected", request);
	}

   public void visit(SipmInfoMessage request) {
		throw new ServerException("Inbound SIPM INFO not yet supported");
	}

   public void visit(Ping ping) {
		throw new ServerException("Inbound PING not supported");
	}

   public void visit(Pong pong) {
		Logger.debugObject("SIPm", "Unexpected PONG");
	}

   public void visit(RegisterOk ok) {
		Logger.debugObject("SIPm", "RUnexpected REGISTER OK");
	}

   public void visit(Register request) {
		throw new ServerException("Inbound REGISTER not supported");
	}

   /**
    * Any state that doesn't override this adopts the Reset's sequence, reports its Result to the
    * listener and goes offline.
    */
   public void visit(Reset m) {
      client.seqNo = m.sequence;

      Logger.debugObject("SIPm", "Got RST for ssid " + ByteUtils.toHexString(client.sessionId));

      Result reason = m.toResult();
      client.listener.onFailure(reason);
      client.setState(new OfflineState(client));

   }

   SipmClient getClient() {
      return client;
   }

   public String describe() {
		return "INVALID";
	}

   public void activate() {
      // Subclasses that call super.activate start with no pending heartbeat.
      client.cancelHeartbeat();
   }

   public void deactivate() {
   }

   public void onSessionFailed() {
      Logger.debugObject("SIPm", "Unexpected sessionFailed");
   }

}
