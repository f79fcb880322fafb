/*
 * Waits for the server to confirm shutdown after a letsgodown request. The wait ends on an ack
 * matching the pending sequence, a reject or letsgodown status, or the tenth heartbeat tick. Each
 * of these leads to IdleState, except a reject when the call id is 2, which leads to ErrorState.
 * deactivate, the leave hook, closes the connection and finishes the session.
 */
package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.ripm.packet.ClientAckPacket;
import com.brivolor.ripm.packet.DataPacket;
import com.brivolor.ripm.packet.StatusPacket;
import com.brivolor.callstate.SipmStatus;

/**
 * Final state for the RIPM Session.
 *
 */
final class ShuttingDownState
        extends RipmState {
    /**
     * Counts heartbeat ticks: ticks 1 to 9 do nothing, and tick 10 (10 % 10 == 0) forces the move
     * to IdleState.
     */
    private int shutdownTicks = 0;


    ShuttingDownState(RipmSession session) {
        super(session);
    }

    /**
     * Wait for an ack to our previous status packet.
     */
    @Override
    public void visitClientAck(ClientAckPacket res) {
        byte seq = res.sequence;

        Logger.debug("StateShuttingDown got ack");

        // Acks for any other sequence are ignored, so only the outstanding request ends the wait.
        if (seq == getSession().pendingSeq) {
            getSession().getConnection().removeEntry(getSession().pendingSeq);
            getSession().pendingSeq = (byte) -1;

            getSession().setState(new IdleState(getSession()));
        }
    }

    @Override
    public void visitData(DataPacket res) {
        // not applicable if we are shutting down
        // just reject it!
        Logger.debugObject("RIPm",
                "Shutting down. Rejecting incoming client payload, sending LETSGODOWN to media server.");
        // Each rejected data packet sends another letsgodown request, and each one takes a new
        // uplink sequence number.
        getSession().sendStatusRequest((byte)35);// letsgodown status
    }

    @Override
    public void visitStatus(StatusPacket res) {
        switch (res.status) {
            case 34: // reject status
                Logger.debugObject("RIPm", "Got reject, we're done here.");
                // For call id 2, a reject is reported to the client as an error status; otherwise
                // the session goes quietly to IdleState.
                if(getSession().getCallId() == 2){
                    getSession().setState(new ErrorState(getSession(), new SipmStatus(16)));
                }
                else {
                    getSession().setState(new IdleState(getSession()));
                }
                break;
            case 35: // letsgodown status
                Logger.debugObject("RIPm", "Got letsgodown, send ack");
                // The server's letsgodown is acknowledged with its own sequence number before the
                // state is left.
                getSession().sendAck(res.sequence);
                getSession().setState(new IdleState(getSession()));
                break;
            default:
                break;
        }
    }

    @Override
    public void heartbeat() {
        Logger.debug("StateShuttingDown doProtocolHeartbeat");
        // give up waiting after 10 ticks
        if (++shutdownTicks % 10 == 0) {
            getSession().setState(new IdleState(getSession()));
        }
    }

    @Override
    public String describe() {
        return "SHUTTINGDOWN";
    }

    /**
     * Nothing to do on entry, because RunningState sends the letsgodown request before switching
     * to this state.
     */
    @Override
    public void activate() {
    }

    /**
     * Closes the connection and finishes the session.
     */
    @Override
    public void deactivate() {
        // Leaving by any path, whether ack, status, or timeout, ends the session here.
        getSession().getConnection().close();
        getSession().finishSession();
    }
}
