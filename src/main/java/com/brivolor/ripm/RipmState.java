package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.core.state.HeartbeatCapable;
import com.brivolor.ripm.packet.ClientAckPacket;
import com.brivolor.ripm.packet.ClientStatusPacket;
import com.brivolor.ripm.packet.DataPacket;
import com.brivolor.ripm.packet.PacketVisitor;
import com.brivolor.ripm.packet.PingPacket;
import com.brivolor.ripm.packet.StatusPacket;

/**
 * Base state. Each event is logged as unexpected, and subclasses override only the events they
 * handle. The current state receives both heartbeat ticks and parsed packets.
 */
class RipmState
        implements HeartbeatCapable, PacketVisitor {

    private final RipmSession session;

    RipmState(RipmSession session) {
        this.session = session;
    }

    RipmSession getSession() {
        return session;
    }


    /**
     * Called when this state becomes current.
     */
    @Override
    public void activate() {
        /* no-op by default */
    }

    /**
     * Called when this state is left.
     */
    @Override
    public void deactivate() {
        /* no-op by default */
    }

    // =============================================================
    // Protocol-level interface with the client endpoint: interaction
    // with end-to-end protocol.
    // =============================================================

    /**
     * Receive a new ClientStatusPacket - we expect this only to get
     * called in the Running state.
     */
    @Override
    public void visitClientStatus(ClientStatusPacket res) {
        Logger.debugPair("RIPm",this.toString() + " Unexpected:", res);
    }

    /**
     * Receive a new ClientDataPacket - we don't expect this to get called
     * outside the running state.
     */
    @Override
    public void visitData(DataPacket res) {
        Logger.debugPair("RIPm",this.toString() + " Unexpected:", res);
    }

    @Override
    public void visitStatus(StatusPacket res) {
        Logger.debugPair("RIPm",this.toString() + " Unexpected:", res);
    }

    @Override
    public void visitClientAck(ClientAckPacket res) {
        Logger.debugPair("RIPm",this.toString() + " Unexpected:", res);
    }

    @Override
    public void visitPing(PingPacket res) {
        Logger.debugPair("RIPm",this.toString() + " Unexpected:", res);
    }

    void onConnect() {
        // Reached whenever connect is called in a state other than Idle or Running.
        Logger.debugObject("RIPm", getSession().getCurrentState().describe()
                + " Unexpected 'connect'");
    }

    void onSendAccept() {
        Logger.debugObject("RIPm", " Unexpected 'sendAcceptToPeer'");
    }

    /**
     * Default implementation notifies us of unexpected close events
     */
    public void onClose() {
        Logger.debugObject("RIPm", getSession().getCurrentState().describe()
                + " Unexpected 'close'");
    }

    @Override
    public void heartbeat() {
        Logger.debugObject("RIPm", this.toString() + " Unexpected: 'doProtocolHeartbeat'");
    }

    @Override
    public String describe() {
        // Subclasses override this. "INVALID" marks a state that does not.
        return "INVALID";
    }
}
