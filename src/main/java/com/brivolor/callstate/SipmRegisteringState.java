/*
 * Registration state. activate sends a Register built from the instance id, auth key and current
 * session id, then arms a 30-second heartbeat. A matching RegisterOk installs the server's session
 * id and caller id, answers any attached AVPs and moves the client online. If the heartbeat fires
 * first, the registration times out with error 16; connection-loss events send the client back to
 * WaitForNetworkState.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.sip.message.Register;
import com.brivolor.sip.message.RegisterOk;
import com.brivolor.model.ByteUtils;
import com.brivolor.network.NetworkType;
import com.brivolor.ripm.RipmClientListener;
import com.brivolor.ripm.RipmSession;

import java.io.IOException;

class SipmRegisteringState extends SipmIdleState {

   private byte lastRegisterSeq = 0;

   SipmRegisteringState(SipmClient client) {
      super(client);
   }

   public RipmSession placeCallNotConnected(SipmCallHandler ch, int sci, RipmClientListener rcl) {
      // Pre-increment, so the first call placed gets sequence 1; ch.getCallee must be non-null for
      // the log line.
      getClient().callSequence++;
      Logger.debug("Calling \"" + ch.getCallee().getNumber() + "\" (lcsId: " + getClient().callSequence + ")");
      RipmSession session = getClient().callManager.createSession(rcl, sci, getClient(), ch, getClient().callSequence);
      return session;
   }

   public void onConnecting() {
      getClient().listener.onConnecting();
      getClient().setState(new WaitForNetworkState(getClient()));
   }

   public void onWaitForBearer(NetworkType type) {
      getClient().listener.onWaitForBearer(type.toString());
      getClient().setState(new WaitForNetworkState(getClient()));
   }

   public void onWaitForReconnect() {
      getClient().listener.onWaitForReconnect();
      getClient().setState(new WaitForNetworkState(getClient()));
   }

   public void visit(RegisterOk ok) {
      // The session id and sequence are adopted, and patchQueued is called, before the duplicate
      // check, so even a mismatched RegisterOk updates them.
      getClient().getConnection().reset();

      getClient().seqNo = ok.sequence;
      System.arraycopy(ok.sessionId, 0, getClient().sessionId, 0, 8);

      getClient().getConnection().patchQueued(getClient().sessionId, 0, getClient().sessionId.length);

      // Only the reply to the latest Register continues: after activate sent sequence 0, a
      // RegisterOk with sequence 3 stops here.
      if(lastRegisterSeq != ok.sequence) {
         Logger.debugObject("SIPm", "REGISTEROK: *DUP* or *UNKNOWN*");
         return;
      }

      // An empty caller number means registration failed: the client gets error 9 and does not go
      // online.
      if(ok.callerId.getNumber().length() == 0) {
         Logger.debugObject("SIPm", "SIPm Registeration failed. No license?");
         getClient().setState(new SipmErrorState(getClient(), new SipmError(9)));
         return;
      }

      getClient().callId = ok.callerId;

      // When bit 0 of avpFlags is set, replies to the attached AVP requests are sent while the
      // client is still in this state, which sendPacket allows.
      if((ok.avpFlags & 1) != 0) {
         try {
            // lets the compiler accept the IOException handler below
            if(false) {
               throw (IOException)null;
            }
            getClient().sendAvpReplies(ok.getAvp());
         } catch(IOException e) {
            Logger.error("Unable to send SIPmInfo update", e);
         }
      }
      getClient().setState(new OnlineState(getClient()));
      getClient().listener.onRegistered(getClient().getConnection().getNetworkType().toString());

      Logger.debugObject("SIPm", "SIPm Registered " //
              + "(Tid: " + ByteUtils.toHexString(getClient().instanceId) //
              + ", sid " + ByteUtils.toHexString(getClient().sessionId) //
              + " Callid: " + ok.callerId //
              + ")");
   }

   public void heartbeat() {
      super.heartbeat();
      Logger.debugObject("SIPm", "Registration timed out");
      getClient().setState(new SipmErrorState(getClient(), new SipmError(16)));
   }

   public String describe() {
      return "CONNECTING";
   }

   public void activate() {
      super.activate();
      Logger.debugObject("SIPm", "Attempting to register...");
      // Both counters restart, so the Register carries sequence 0 and pingSequence becomes 1.
      getClient().pingSequence = 0;
      getClient().seqNo = 0;
      Register r = new Register(getClient().instanceId, 0, 1, getClient().authKey, getClient().sessionId, getClient().pingSequence++);
      try {
         // lets the compiler accept the IOException handler below
         if(false) {
            throw (IOException)null;
         }
         getClient().sendPacket(r);
      } catch(IOException e) {
         getClient().setState(new SipmErrorState(getClient(), new SipmError(4)));
      }
      lastRegisterSeq = r.sequence;
      getClient().scheduleHeartbeat(30L);
   }

}
