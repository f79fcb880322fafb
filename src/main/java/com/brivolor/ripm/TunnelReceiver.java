package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.ripm.packet.DataPacket;

/**
 * Receives client data from the tunnel and sends it to the RIPm server while
 * the session is running.
 *
 */
final class TunnelReceiver
        implements DataReceiver {

    final RipmSession session;

    TunnelReceiver(RipmSession session) {
        this.session = session;
    }

    @Override
    public void close() {
        Logger.noOpWarn("RIPm close called from the tunnel or from ripmsession manager");
        // The current state decides: Running starts shutdown, Idle finishes the session, and other
        // states log.
        session.getCurrentState().onClose();
    }

    @Override
    public void receive(DataBuffer buffer) {
        // Outgoing data is sent only while Running. In any other state it is logged, and the
        // buffer is released here.
        if (session.getCurrentState() instanceof RunningState)
        {
            DataPacket packet = new DataPacket(session.sessionId,
                    session.uplinkSeq++, buffer);
            session.sendPacket(packet);           
            DataBufferPool.release(buffer);
        } else {
            Logger.debug("RIPmSession:OutboundSession:receive state is "
                    + session.getCurrentState().toString());
            DataBufferPool.release(buffer);
        }
    }
}
