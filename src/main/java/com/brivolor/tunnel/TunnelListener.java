package com.brivolor.tunnel;

import com.brivolor.model.Result;
import com.brivolor.core.state.Channel;

/*==========================================================
 * TunnelListener is a callback from SecureTunnel to its owner
 */
public interface TunnelListener extends Channel {
	void onTunnelEstablished();
	void onTunnelConnected();
	void onTunnelError(final Result result);
}
