/*
 * Drives the SIPm signalling session. It owns the network endpoint, a current state object that
 * handles every network event, inbound message and call request, and the identifiers and counters
 * those states read and update. Inbound buffers reach handlePacket through SipmConnectionListener,
 * where they are parsed and dispatched to the current state as a visitor. Outbound messages go
 * through sendPacket, which refuses to send while offline or in error. InstanceIdLoader fills the
 * instance id and auth key on a posted task after construction, and the session id is copied in
 * from RegisterOk.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.network.connection.SipNetworkInterface;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageHandler;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.g.contacts.ContactsTransfer;
import com.brivolor.g.contacts.ContactsTransferHandler;
import com.brivolor.sip.message.CallConfig;
import com.brivolor.sip.message.CallRejectMessage;
import com.brivolor.sip.message.CallRequestOkMessage;
import com.brivolor.sip.message.Ping;
import com.brivolor.sip.message.SipMessage;
import com.brivolor.sip.message.SipmInfoMessage;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.network.Transport;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.FileStore;
import com.brivolor.core.platform.api.Startable;
import com.brivolor.core.state.HeartbeatCapable;
import com.brivolor.core.state.HeartbeatState;
import com.brivolor.core.state.State;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.ripm.RipmSession;
import com.brivolor.ripm.RipmSessionRegistry;

import java.io.IOException;

public final class SipmClient extends HeartbeatState implements SipmMessage {

   /**
    * Eight bytes; InstanceIdLoader right-aligns the device id in it and zeroes the leading bytes.
    */
   final byte[] instanceId = new byte[8];

   /**
    * Set by loadAuthKey on the posted loader task, so it stays null until that task runs.
    */
   byte[] authKey;

   /**
    * Stays zero until SipmRegisteringState copies in the server-assigned id from RegisterOk;
    * outbound info, ping and call-request messages are built with it.
    */
   final byte[] sessionId = new byte[8];

   /**
    * Incremented before each call placed in SipmRegisteringState, so the first call gets 1.
    */
   int callSequence;

   CallerId callId;

   int pingInterval;

   /**
    * Byte counter shared by Register and Ping; it is reset to 0 on each registration attempt and
    * wraps from 127 to -128.
    */
   byte pingSequence;

   /**
    * Last sequence received in RegisterOk or Reset, reused in call request and reject messages.
    */
   byte seqNo;

   final SipmTransport listener;

   final AvpMessageHandler dispatcher;

   Startable transportHandler;

   final RipmSessionRegistry callManager = new RipmSessionRegistry();

   private final SipNetworkInterface connection;

   private final SipmConnectionListener connectionListener = new SipmConnectionListener(this);

   /**
    * Low 8 bits of the outstanding ping's sequence, or -1 when no ping awaits a pong.
    */
   int pendingPingSeq = -1;

   private boolean closing = false;

   public SipmClient(SipmTransport listener, AvpMessageHandler dispatcher) {
      super("SIPm");

      this.callSequence = 0;
      this.callId = null;
      this.pingInterval = 30;
      this.pingSequence = 0x00;
      this.seqNo = 0x00;

      // Starts offline; currentState casts the held state to SipmIdleState, so every state
      // installed must be one.
      super.setState(new OfflineState(this));

      this.connection = Platform.createEndpoint("SIPm", connectionListener);

      this.listener = listener;
      this.dispatcher = dispatcher;

      transportHandler = Platform.createEchoConnection(this);

      this.callId = null;
      this.callSequence = 0;

      // The instance id and auth key are filled later on the posted task, not before the
      // constructor returns.
      Platform.post(new InstanceIdLoader(this));
   }

   /**
    * Copies the first 8 bytes and sets the lowest bit of the last one: a last byte of 0x04 becomes
    * 0x05 and 0x05 stays 0x05. sid must have at least 8 bytes.
    */
   static byte[] forceOddSid(byte[] sid) {
      byte[] clonedSid = new byte[8];
      System.arraycopy(sid, 0, clonedSid, 0, 8);
      clonedSid[7] |= 0x01;
      return clonedSid;
   }

   final byte[] loadAuthKey() throws IOException {
      Logger.verbose("Loading signalling authentication");

      FileStore store = Platform.getFileStore();
      // An existing file is returned as stored. Only a missing file leads to generating 16 random
      // bytes and saving them, and a failed save raises IOException, which InstanceIdLoader
      // reports as SipmError 7.
      byte[] raw = store.loadFile("signaling_auth.dat");

      if(raw == null) {
         Logger.debug("Generating Signalling authentication");
         raw = listener.generateRandomBytes(16);

         if(!store.saveFile("signaling_auth.dat", raw)) {
            Logger.errorMessage("Failed storing signalling authentication data");
            throw new IOException("Failed storing signalling authentication data");
         }
      }

      return raw;
   }

   public RipmSession placeCall(SipmCallHandler ch, int sci, RipmClientListener rcl) {
      return currentState().placeCallNotConnected(ch, sci, rcl);
   }

   public ContactsTransfer openSession(ContactsTransferHandler handler) {
      ContactsTransfer session = new ContactsTransfer(handler, this);

      try {
         // Exceptions from dispatcher.send are ignored, so the session is returned whether or not
         // sending succeeded.
         dispatcher.send(session);
      } catch(Exception e) {
      }

      return session;
   }

   /**
    * A larger interval only sets a flag, which sendPing honours after the next ping; a smaller one
    * pings at once and reschedules the heartbeat now. For example, 30 to 60 waits for the next
    * ping, while 30 to 10 pings and schedules 10; an equal value is just stored.
    */
   public void setPingInterval(int seconds) {
      if(seconds > pingInterval) {
         Logger.debugObject("SIPm", "Ping interval increased, need to reschedule after next ping");
         pingRescheduled = true;
      } else if(seconds < pingInterval) {
         Logger.debugObject("SIPm", "Ping interval decreased");
         try {
            // lets the compiler accept the IOException handler below
            if(false) {
               throw (IOException)null;
            }
            sendPing();
         } catch(IOException e) {
            Logger.debugObject("SIPm", "Error trying to send ping after ping interval was decreased");
         } catch(IllegalStateException e) {
            Logger.debugObject("SIPm", "Error trying to send ping after ping interval was decreased");
         }
         scheduleHeartbeat((long)seconds);
      }
      this.pingInterval = seconds;
   }

   public void handlePacket(DataBuffer buffer) {
      // The buffer is released before throwing because handlePacket owns it on every path.
      if(currentState() instanceof OfflineState || currentState() instanceof SipmErrorState) {
         DataBufferPool.release(buffer);
         throw new IllegalStateException("Not connected: state = " + currentState());
      }

      connection.resetInactiveCheck();

      try {
         SipMessage m = SipMessage.parse(buffer);
         Logger.debugPair("SIPm", "Received ", m);
         // The parsed message calls back the matching visit method of the current state.
         m.accept(currentState());
         buffer.remaining();
      } catch(BinaryException bex) {
         Logger.errorMessage("Bad SIPm packet");
      } catch(SipmErrorException ex) {
         Logger.debugObject("SIPm", "Received unknown packet of length " + buffer.remaining() + " bytes");
      } finally {
         // The release runs on success and after both caught failures.
         DataBufferPool.release(buffer);
      }
   }

   public void dialCall(RipmSession s) throws SipmErrorException {
      try {
         // lets the compiler accept the IOException handler below
         if(false) {
            throw (IOException)null;
         }
         // The current state decides; the base state throws SipmErrorException(6).
         currentState().visit(s);
      } catch(IOException e) {
         // The session is removed from the registry before error 6 is raised.
         callManager.removeSession(s);
         throw new SipmErrorException(6);
      } catch(IllegalStateException e) {
         // An IllegalStateException from sendPacket when not connected is logged and not
         // propagated.
         Logger.error("Cant connect outbound session", e);
      }
   }

   public void sendAvp(AvpMessage avp) {
      AvpMessageList messageList = new AvpMessageList();

      messageList.addMessage(avp);

      sendPacket(new SipmInfoMessage(sessionId, instanceId, messageList));
   }

   void sendAvpReplies(AvpMessageList avl) {
      AvpMessageList responseList = new AvpMessageList();
      // Null replies are skipped and nothing is sent when every reply is null; three requests with
      // one null reply yield one packet carrying two replies.
      for(int i = 0, size = avl.size(); i < size; i++) {
         AvpMessage request = avl.getMessage(i);
         AvpMessage reply = dispatcher.processRequest(request);
         if(reply != null) {
            responseList.addMessage(reply);
         } else {
            Logger.debug("No reply list for AVP message");
         }
      }
      if(responseList.size() > 0) {
         SipmInfoMessage sim = new SipmInfoMessage(sessionId, instanceId, responseList);
         sendPacket(sim);
      }
   }

   void sendPacket(SipMessage p) {
      if(currentState() instanceof OfflineState || currentState() instanceof SipmErrorState) {
         throw new IllegalStateException("Not connected");
      }
      Logger.debugPair("SIPm", "Sending ", p);

      // Long-format messages are handed over with their own sequence through transmitSequenced.
      if(p.usesLongFormat()) {
         connection.transmitSequenced(p, p.sequence);
      } else {
         connection.transmit(p);
      }
   }

   /**
    * Only SipmIdleState subclasses can be installed here, which keeps the cast in currentState
    * valid.
    */
   void setState(final SipmIdleState state) {
      // State changes go through StatefulProtocol.transitionTo.
      super.transitionTo(state);
   }

   public void connect(String host, int port) {
      Logger.debugObject("SIPm", "Connecting to SIPm Switch : " + host + ":" + port);
      connection.connect(host, port);
      connection.start();
   }

   @Override
   protected HeartbeatCapable getHeartbeat() {
      return currentState();
   }

   void sendCallRequestReject(byte[] sessinoId, byte reason) {
      Logger.debugObject("SIPm", "Sending CallRequestReject : " + reason);

      // The given id fills both id arguments of the reject.
      CallRejectMessage r = new CallRejectMessage(sessinoId, reason, sessinoId, seqNo);
      try {
         // lets the compiler accept the IOException handler below
         if(false) {
            throw (IOException)null;
         }
         sendPacket(r);
      } catch(IOException e) {
         Logger.debugObject("SIPm", "Unable to send REJECT message");
      }
   }

   void sendCallRequest(byte[] sessinoId, int sci) {
      CallConfig sipm = new CallConfig(sci, false);
      CallRequestOkMessage msg = new CallRequestOkMessage(sessinoId, sipm, sessionId, seqNo);
      sendPacket(msg);
      Logger.debugPair("SIPm", "Sent ", msg);
   }

   public RipmSession acceptCall(SipmCallHandler ch, int sci, RipmClientListener rcl) {
      return currentState().answerCallNotConnected(ch, sci, rcl);
   }

   public void onHeartbeat(int ordinal) {
   }

   public void handlePong(int ssq) {
      // Matches on the low 8 bits, so a pendingPingSeq of 5 accepts an ssq of 0x105; clearing it
      // afterwards makes a repeated pong log as a duplicate.
      if(pendingPingSeq != -1 && (pendingPingSeq == (ssq & 0xff))) {
         connection.cancelStaleCheck();
         pendingPingSeq = -1;
      } else {
         Logger.debugObject("SIPm", "*DUP* or *UNKNOWN* PONG");
      }
   }

   public void releaseCall(RipmSession s) throws SipmErrorException {
      currentState().releaseCallNotConnected(s);
   }

   Transport getConnection() {
      return connection;
   }

   public void removeCall(RipmSession session) {
      callManager.removeSession(session);
   }

   protected synchronized SipmIdleState currentState() {
      return (SipmIdleState)super.getHeartbeat();
   }

   public void reportSessionFailure() {
      SipmIdleState currentState = currentState();

      Logger.debug("sessionFailed state()=" + currentState);
      currentState.onSessionFailed();
   }

   public void disconnect() {
      // Forces OfflineState through the listener; finalize does the same.
      connectionListener.close();
   }


   @Override
   public void finalize() {
      connectionListener.close();
   }

   public boolean isConnected() {
      return currentState() instanceof OnlineState;
   }

   public boolean isWaitingReconnect() {
      return currentState() instanceof WaitForNetworkState;
   }

   private boolean pingRescheduled;

   public void sendPing() {
      // Post-increment: the ping carries the current value and the counter moves on; a sequence of
      // -128 is stored as pending 128 after masking.
      Ping ping = new Ping(sessionId, pingSequence++);
      // The stale check is scheduled before sending, and handlePong cancels it when the matching
      // pong arrives.
      connection.scheduleStaleCheck();
      sendPacket(ping);
      pendingPingSeq = ping.sequence & 0xff;

      // Applies, once, an increased interval that setPingInterval deferred.
      if(pingRescheduled) {
         Logger.debugObject("SIPm", "Rescheduling ping heartbeat interval: " + pingInterval);
         scheduleHeartbeat((long)pingInterval);
         pingRescheduled = false;
      }
   }

   public int getPingInterval() {
      return pingInterval;
   }

   public String getCallId() {
      // Returns null unless the client is online and holds a caller id from RegisterOk.
      if((currentState() instanceof OnlineState) && callId != null) {
         return callId.toString();
      } else {
         return null;
      }
   }

   public void closeConnection() {
      connection.storeLastServerCertificate();
   }

   @Override
   protected State getState() {
      return currentState();
   }
}
