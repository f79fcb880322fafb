/*
 * Handler bound to the manager's own looper and used when registering the connectivity receiver,
 * so broadcasts are delivered on that thread; handleMessage only logs each message it receives.
 */
package com.brivolor.android.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivolor.android.logging.Logger;

public class ConnectivityHandler extends Handler {
    final ConnectivityStateManager manager;
    
	public ConnectivityHandler(final ConnectivityStateManager manager,
			final Looper looper) {
	    super(looper);
	    this.manager = manager;
	}
	
	public void handleMessage(final Message msg) {
		 
		// process incoming messages here
		 
		Logger.debug("In the connectivity state handler I have received: " + msg.toString());
	}
}
