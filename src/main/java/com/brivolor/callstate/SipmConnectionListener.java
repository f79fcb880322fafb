/*
 * Adapts endpoint callbacks to the client's state machine. Each network event is forwarded to
 * whichever state is current at that moment, received buffers go to handlePacket, and close forces
 * the client offline.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.network.NetworkListener;
import com.brivolor.network.NetworkType;
import com.brivolor.platform.Platform;

final class SipmConnectionListener implements NetworkListener {

   final SipmClient client;

   SipmConnectionListener(final SipmClient s) {
      this.client = s;
   }

   public void onConnecting() {
      client.currentState().onConnecting();
   }

   public void onWaitForBearer(NetworkType type) {
      client.currentState().onWaitForBearer(type);
   }

   public void onError(Result error) {
      client.currentState().onError(error);
   }

   public void onConnected() {
      client.currentState().onConnected();
   }

   public void onDisconnected() {
      client.currentState().onDisconnected();
   }

   public void close() {
      Logger.debug("DISCONNECTING");
      Logger.debugObject("SIPm", "Disconnecting...");
      client.setState(new OfflineState(client));
      Logger.debug("DISCONNECTED");

   }

   public void onWaitForReconnect() {
      client.currentState().onWaitForReconnect();
   }

   public void receive(DataBuffer input) {
		// Sets the platform debug flag from whether the buffer's position is 0, then hands the
		// buffer to handlePacket, which releases it.
		Platform.setDebug(input.position() == 0);
      client.handlePacket(input);
   }

}
