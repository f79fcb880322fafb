package com.brivolor.callstate;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ByteUtils;
import com.brivolor.platform.Platform;

import java.io.IOException;
import java.util.Arrays;

/**
 * Runs on the platform queue after SipmClient is built. It fills the instance id and loads the
 * auth key.
 */
class InstanceIdLoader implements Runnable {

   final SipmClient client;

   InstanceIdLoader(SipmClient parent) {
      this.client = parent;
   }

   public void run() {
      byte[] buf = ByteUtils.toBytes(Platform.getTimeSource().getDeviceId());
      Arrays.fill(client.instanceId, (byte)0);
      // The device id bytes are right-aligned in the 8-byte id, with the leading bytes zeroed. The
      // encoding must not exceed 8 bytes.
      System.arraycopy(buf, 0, client.instanceId, client.instanceId.length - buf.length, buf.length);
      Logger.debugObject("SIPm", "Instance Id: " + ByteUtils.toHexString(client.instanceId));
      try {
         client.authKey = client.loadAuthKey();
      } catch(IOException e) {
         // authKey stays null, and the failure is reported as error 7.
         client.listener.onFailure(new SipmError(7, e.toString()));
      }
      Logger.debugObject("SIPm", "Initialized");
   }
}
