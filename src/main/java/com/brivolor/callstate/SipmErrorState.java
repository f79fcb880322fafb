/*
 * State entered with a failure Result. On activation it reports the failure to the transport
 * listener and picks the form of the report from the Result's cause. Later network events move the
 * client to waiting, registering or offline.
 */
package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ExceptionResult;
import com.brivolor.model.Result;
import com.brivolor.network.NetworkType;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

class SipmErrorState extends SipmIdleState {

   private final Result reason;

   SipmErrorState(SipmClient client, Result reason) {
      super(client);
      this.reason = reason;
   }

   public void onConnecting() {
      getClient().listener.onConnecting();
      getClient().setState(new WaitForNetworkState(getClient()));
   }

   public void onWaitForBearer(NetworkType type) {
      getClient().listener.onWaitForBearer(type.toString());
      getClient().setState(new WaitForNetworkState(getClient()));
   }

   public void onConnected() {
      Logger.debugObject("SIPm", "Connected to switch");
      getClient().listener.onSwitchConnected(getClient().getConnection().getNetworkType().toString());
      // A successful reconnect goes straight to registration.
      getClient().setState(new SipmRegisteringState(getClient()));
   }

   public void onDisconnected() {
      getClient().setState(new OfflineState(getClient()));
   }

   public void onWaitForReconnect() {
      getClient().listener.onWaitForReconnect();
      getClient().setState(new WaitForNetworkState(getClient()));
   }

   public String describe() {
		return "ERROR";
	}

   public void activate() {
		super.activate();
		// The cause is read as an IOException; with a null cause the Result itself is reported and
		// the client drops to OfflineState.
		IOException cause = (IOException)reason.getCause();
		if(cause != null) {
         cause.printStackTrace();
			if(cause instanceof UnknownHostException) {
            // An unknown host and a refused connection map to codes 17 and 18 with host:port
            // appended; for these and for other causes the state stays ERROR.
            getClient().listener.onFailure(new SipmError(
                    17,
                    "\n" + getClient().getConnection().getHost() + ":" + getClient().getConnection().getPort()));

			} else if(cause instanceof ConnectException) {
            getClient().listener.onFailure(new SipmError(
                    18,
                    "\n" + getClient().getConnection().getHost() + ":" + getClient().getConnection().getPort()));
			} else {
            getClient().listener.onErrorCode((ExceptionResult)reason);
			}
		} else {
         getClient().listener.onFailure(reason);
         getClient().setState(new OfflineState(getClient()));
		}
	}

}
