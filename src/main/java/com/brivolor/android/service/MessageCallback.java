/*
 * Callback that receives one Message through onMessage; implementers decide the handling.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

public interface MessageCallback {

	public void onMessage(Message m);
	
}
