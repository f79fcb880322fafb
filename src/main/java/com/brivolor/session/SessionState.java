/*
 * Default state for a session's state machine. Every tunnel event, close and call-control event is
 * accepted and only logged as unexpected, so subclasses override just the events that are valid in
 * their state. By default activate and deactivate do nothing and describe reports INVALID.
 */
package com.brivolor.session;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.core.state.State;
import com.brivolor.tunnel.SecureTunnel;
import com.brivolor.tunnel.TunnelListener;

public class SessionState implements State, TunnelListener {
    /**
     * Shared with subclasses, which cast it to their concrete session type.
     */
    protected final Session session;

    protected SessionState(Session session) {
        this.session = session;
    }

    @Override
    public void onTunnelError(Result error) {
        Logger.debug(session.toString() + " Unexpected: 'onTunnelError'");
    }

    @Override
    public void onAcceptedByPeer() {
        Logger.debug(session.toString() + " Unexpected: 'onAcceptedByPeer'");
    }

    @Override
    public void onRejectedByPeer() {
        Logger.debug(session.toString() + " Unexpected: 'onRejectedByPeer'");
    }

    @Override
    public void close() {
        Logger.debug(session.toString() + " Unexpected: 'close'");
    }

    @Override
    public void onClose() {
        Logger.debug(session.toString() + " Unexpected: 'onRejectedByPeer'");
    }
    
    @Override
    public void onTunnelConnected() {
        Logger.debug(session.toString() + " Unexpected: 'onTunnelConnected'");
    }

    @Override
    public void onTunnelEstablished() {
        Logger.debug(session.toString() + " Unexpected: 'onTunnelEstablished'");
    }

    /**
     * Reads the session's public field at call time, so it sees a tunnel assigned after this state
     * was created.
     */
    protected SecureTunnel getTransport() {
        return session.transport;
    }

    public void onAnswer() {
        Logger.debug(session.toString() + " Unexpected: 'answer'");
    }

    @Override
    public String describe() {
        return "INVALID";
    }

    public void onHangup() {
        Logger.debug(session.toString() + " Unexpected: 'hangup'");
    }

    public void onResume() {
        Logger.debug(session.toString() + " Unexpected: 'resume'");
    }

    /**
     * Empty entry hook; the secure states use it for entry work such as starting timers, notifying
     * the manager or starting a channel.
     */
    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }

    public void onSuspend() {
        Logger.debug(session.toString() + " Unexpected: 'suspend'");
    }

    /**
     * Data that arrives in a state that does not expect it is logged and dropped.
     */
    @Override
    public void receive(DataBuffer message) {
        Logger.debug(session.toString() + " Unexpected: 'receive'");
    }
}
