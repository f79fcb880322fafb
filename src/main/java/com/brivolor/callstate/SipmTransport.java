package com.brivolor.callstate;

import com.brivolor.sip.message.CallConfig;
import com.brivolor.model.ExceptionResult;
import com.brivolor.model.Result;

/**
 * Callbacks from the SIPm client to its owner. The owner also supplies random bytes and decides on
 * incoming calls.
 */
public interface SipmTransport {

   /**
    * Called for the 16-byte signalling key when none is stored yet.
    */
   public byte[] generateRandomBytes(int numberOfBytes);

   public void onConnected();

   public void onConnecting();

   public void onSwitchConnected(String type);

   public void onDisconnected();

   public void onRegistered2(String type);

   public void onErrorCode(ExceptionResult result);

   public void onCallError(CallerId callerId, CallConfig config, Result result);

   public void onErrorText(String type);

   public void onFailure(Result result);

   public CallResponse requestCall(CallerId callerId, CallConfig config);
}
