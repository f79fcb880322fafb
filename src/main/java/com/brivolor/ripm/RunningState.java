package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ExceptionResult;
import com.brivolor.ripm.packet.ClientAckPacket;
import com.brivolor.ripm.packet.ClientStatusPacket;
import com.brivolor.ripm.packet.DataPacket;
import com.brivolor.ripm.packet.PingPacket;
import com.brivolor.ripm.packet.StatusPacket;

import java.io.IOException;

/**
 * Main RIPM session state. This state allows communication between both endpoints.
 *
 */
final class RunningState
        extends RipmState {
    /**
     * Counts heartbeat ticks since this state was created.
     */
    private int keepAliveCounter = 0;

    RunningState(RipmSession session) {
        super(session);
    }

    /**
     * Clears the pending sequence when its ack arrives.
     *
     * @param res the ack packet
     */
    @Override
    public void visitClientAck(ClientAckPacket res) {
        // clean up the pending record on ack received.
        if (res.sequence == getSession().pendingSeq) {
            // Only the ack matching the pending sequence clears it. Other acks are ignored.
            getSession().getConnection().removeEntry(getSession().pendingSeq);
            getSession().pendingSeq = (byte) -1;
        }
    }

    @Override
    public void visitData(DataPacket res) {
        getSession().getClient().receive(res.getPayload());

        RipmListener sessionListener = getSession().sessionListener;
        if (sessionListener != null) {
            sessionListener.onPacketReceived();
        }
    }

    @Override
    public void visitPing(PingPacket res) {
        if (getSession().sessionListener != null) {
            // Sent on every ping, so listeners get the round-trip time and network type
            // repeatedly.
            getSession().sessionListener.onStartSession(res.getRoundTripTime());
            getSession().sessionListener.onStatusChange(getSession().getConnection().getNetworkType()); 
        }
    }

    @Override
    public void visitClientStatus(ClientStatusPacket res) {
        byte seq = res.sequence;

        // The ack is sent before the sequence check, so repeated packets are still acknowledged.
        // Only a sequence after downlinkSeq, counting across the byte wrap, is acted on.
        getSession().sendAck(seq);

        if ((byte) (seq - getSession().downlinkSeq) > 0) {
            Logger.debugObject("RIPm",
                    "Setting downlinkSeq# to " + seq);
            getSession().downlinkSeq = seq;

            switch (res.status) {
                case 36: // ready status
                    getSession().getClientListener().onAcceptedByPeer();
                    break;
                default:
                    Logger.debugObject("RIPm",
                            "UNKNOWN ripm status: " + res.status);
                    break;
            }
        }
    }

    @Override
    public void visitStatus(StatusPacket res) {
        switch (res.status) {
            case 34: // reject status
                Logger.debugObject("StateRunning.process RIPmStatusPacket-Reject received",
                        res);
                // On reject, the session replies with letsgodown, tells the client to close, and
                // waits in ShuttingDownState for the ack.
                getSession().sendStatusRequest((byte)35);
                getSession().getClientListener().onClose();
                getSession().setState(new ShuttingDownState(getSession()));
                break;

            default:
                break;
        }
    }

    /**
     * Already connected; notifies the client listener again.
     */
    @Override
    public void onConnect() {
        Logger.info("RIPmSession already connected. Retriggering listener...");
        getSession().getClientListener().onSessionReady();
    }


    /**
     * Called by the client to tell us the peer has accepted the connection.
     */
    @Override
    void onSendAccept() {
        getSession().sendStatusReply((byte)36); // ready status
    }

    /**
     * Trigger protocol shutdown.
     */
    @Override
    public void onClose() {
        // ShuttingDownState then waits for the ack, or for 10 ticks.
        getSession().sendStatusRequest((byte)35); // letsgodown status
        getSession().setState(new ShuttingDownState(getSession()));
    }

    /**
     * Every keepAliveInterval ticks, forwards an uplink packet from the session
     * listener, or sends a keepalive if there is no listener.
     */
    @Override
    public void heartbeat() {
        // With an interval of 3, the session acts on ticks 3, 6, 9 and so on. Receiving packets
        // resets the interval to its default.
        if (++keepAliveCounter % getSession().keepAliveInterval == 0) {

            if (getSession().sessionListener != null) {
                getSession().forwardUplink();
            } else { // default keepalive mechanism
                getSession().sendKeepAlive();
            }
        }
    }

    @Override
    public String describe() {
        return "RUNNING";
    }
}
