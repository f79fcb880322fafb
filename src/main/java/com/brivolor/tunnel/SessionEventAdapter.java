/*
 * Data sink for the local session side. Data written to it becomes the current state's
 * processOutbound, and a close becomes closeDown, which closes toward the RIPm sink.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;

class SessionEventAdapter implements DataReceiver {

    final SecureTunnel tunnel;

    SessionEventAdapter(SecureTunnel tunnel) {
        this.tunnel = tunnel;
    }


    @Override
    public void receive(DataBuffer outboundData) {
        tunnel.getCurrentState().processOutbound(outboundData);
    }

    @Override
    public void close() {
        Logger.noOpWarn("SecureTunnel close received from session");
        tunnel.getCurrentState().closeDown();
    }
}
