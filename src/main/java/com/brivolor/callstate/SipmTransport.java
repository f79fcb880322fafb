/*
 * Callbacks the client and its states use to report connection, registration and failure events to
 * the host. It also supplies the random bytes for the auth key and the call decision returned as a
 * CallResponse.
 */
package com.brivolor.callstate;

import com.brivolor.sip.message.CallConfig;
import com.brivolor.model.ExceptionResult;
import com.brivolor.model.Result;

public interface SipmTransport {

   /**
    * loadAuthKey asks for 16 bytes when no stored key exists.
    */
   public byte[] generateRandomBytes(int numberOfBytes);

   public void onConnecting();

   public void onWaitForReconnect();

   public void onSwitchConnected(String type);

   public void onDisconnected();

   public void onRegistered(String type);

   public void onErrorCode(ExceptionResult result);

   public void onCallError(CallerId callerId, CallConfig config, Result result);

   public void onWaitForBearer(String type);

   public void onFailure(Result result);

   public CallResponse requestCall(CallerId callerId, CallConfig config);
}
