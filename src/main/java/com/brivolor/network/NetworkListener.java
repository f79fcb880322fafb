package com.brivolor.network;

import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataReceiver;

/**
 * Receives incoming data together with connection lifecycle callbacks from a network interface.
 */
public interface NetworkListener extends DataReceiver
{
	void onConnected();
	void visit(NetworkType netType);
	void onError(Result Result);
	void onDisconnected();
	void onPause();
	void onResume();
}
