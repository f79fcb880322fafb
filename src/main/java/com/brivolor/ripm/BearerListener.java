/*
 * Adapts network callbacks to the session. Connectivity events set the shared connected flag,
 * which sendPacket checks before transmitting. Errors move the session to ErrorState. Received
 * buffers are parsed into packets and dispatched to whichever state is current, and receiving any
 * buffer also restores the keepalive interval to its default.
 */
package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.BinaryException;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.network.NetworkListener;
import com.brivolor.network.NetworkType;
import com.brivolor.ripm.packet.DataPacket;
import com.brivolor.ripm.packet.RipmPacket;
import com.brivolor.callstate.SipmErrorException;

/**
 * This object receives the networking callbacks and forwards them to the current state of the
 * active RIPm session.
 *
 */
final class BearerListener
        implements NetworkListener {

    final RipmSession session;

    BearerListener(RipmSession session) {
        this.session = session;
    }

    @Override
    public void onError(Result e) {
        // ErrorState's activate closes the connection, reports the result to the client listener
        // and finishes the session.
        session.setState(new ErrorState(session, e));
    }

    @Override
    public void onWaitForReconnect() {
        Logger.verbose("RIPmSession onWaitForReconnect");
        // While connected is false, sendPacket logs and drops outgoing packets instead of
        // transmitting them.
        session.connected = false;
    }

    @Override
    public void onDisconnected() {
        Logger.verbose("RIPmSession onDisconnected");
        session.connected = false;
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
        Logger.verbose("RIPmSession onConnected");
        session.connected = true;
    }

    @Override
    public void onWaitForBearer(NetworkType uplinkNetwork) {
        Logger.verbose("RIPmSession onWaitForBearer");
        session.connected = false;
    }

    @Override
    public void close() {
        Logger.errorMessage("RIPm close from the network WE SHOULD NEVER GET HERE");
    }

    @Override
    public void receive(DataBuffer buffer) {
        Logger.debugObject("RIPm", "Received packets of length : "
                + buffer.remaining());
        // Any inbound buffer restores the default keepalive interval, even one that later fails to
        // parse.
        session.keepAliveInterval = session.defaultKeepAliveInterval;
        try {
            RipmPacket packet = RipmPacket.parsePacket(buffer);
            Logger.debugPair("RIPm", "Received ", packet);

            //reset the data tunnel heartbeat counter
            if (packet instanceof DataPacket) {
                session.tunnel.reset();
            }

            // Visitor dispatch: the packet calls its matching visit method on the current state,
            // and the base RipmState versions only log.
            packet.accept(session.getCurrentState());
            DataBufferPool.release(buffer);

        } catch (BinaryException ex) {
            // Malformed input is logged and ignored, and the session state is left unchanged.
            Logger.errorMessage("Bad RIPm packet");
        } catch (SipmErrorException ex){
            session.setState(new ErrorState(session, ex.getResult()));
        }
    }
}
