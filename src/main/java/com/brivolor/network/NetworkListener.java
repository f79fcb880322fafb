/*
 * Callbacks for connection progress, errors and disconnects, plus received data through
 * DataReceiver.
 */
package com.brivolor.network;

import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataReceiver;

public interface NetworkListener extends DataReceiver
{
	void onConnecting();
	void onWaitForBearer(NetworkType netType);
	void onError(Result Result);
	void onConnected();
	void onDisconnected();
	void onWaitForReconnect();
}
