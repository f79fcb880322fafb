/*
 * State after the tunnel connects and before any data flows. On entry it starts a pickup timer
 * that moves to ErrorState unless an accept or tunnel establishment cancels it first.
 * Establishment tells the manager the session opened and moves an incoming session straight to
 * ProcessingState. An outgoing session needs both an established tunnel and the peer's accept,
 * which can arrive in either order. If the accept has not come yet, a shorter accept timer goes
 * ahead without it. Rejection, a peer close and tunnel errors all end in ErrorState.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.ResponseCode;
import com.brivolor.callstate.SipmError;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Timeout;

class ConnectedState extends SecureSessionState {
    /**
     * Records an accept that arrived before the transport was secured, so onTunnelEstablished can
     * move straight to PROCESSING.
     */
    private boolean peerAccepted = false;
    /**
     * Holds whichever timer is pending, pickup or accept; only one is kept at a time.
     */
    private Timeout pickupTimer;
    
    protected ConnectedState(SecureDataSession session) {
        super(session);
    }

    /**
     * Called only by PickupTimeoutTask; ends the session in ErrorState with a SipmError.
     */
    final void onPickupTimeout() {
        Logger.noOpInfo(this.toString() + " onCallTimedOut!");
        getSecureSession().setState(new ErrorState(getSecureSession(),
                new SipmError(6)));
    }

    /**
     * Nulling the field after cancel makes a second call do nothing, for example deactivate after
     * onTunnelEstablished has already cancelled the timer.
     */
    private void cancelTimer() {
        if (pickupTimer != null) {
            pickupTimer.cancel();
            pickupTimer = null;
        }
    }

    @Override
    public void onTunnelError(Result error) {
        Logger.errorMessage(this.toString() + " tunnel error: " + error);
        getSecureSession().setState(
                new ErrorState(getSecureSession(), error));
    }

    @Override
    public void onAcceptedByPeer() {
        // Also reached from AcceptTimeoutTask, so the same branch decides the outcome on the
        // timeout path.
        cancelTimer();
        if (getTransport().isSecured()) {
            getSecureSession().setState(
                    new ProcessingState(getSecureSession()));
        } else {
            peerAccepted = true;
        }
    }

    @Override
    public void onRejectedByPeer() {
        Logger.noOpInfo(this.toString() + " We have been rejected!");
        getSecureSession().setState(
                new ErrorState(getSecureSession(),
                        new ResponseCode(3)));
    }

    @Override
    public void close() {
        Logger.noOpInfo(this.toString() + " received a close");
        getSecureSession().transitionToClosed();
    }

    /**
     * A close from the tunnel in this state is treated like a rejection, with the same
     * ResponseCode as onRejectedByPeer.
     */
    @Override
    public void onClose() {
        Logger.noOpInfo(this.toString() + " We have been rejected!");
        getSecureSession().setState(
                new ErrorState(getSecureSession(),
                        new ResponseCode(3)));
    }

    @Override
    public void onTunnelEstablished() {
        cancelTimer();
        // The manager is notified for both directions before any state change.
        this.getSecureSession().notifyOpened();
        if (getSecureSession().isOutgoing()) {
            if (peerAccepted) {
                getSecureSession().setState(
                        new ProcessingState(getSecureSession()));
            } else {
                // proceed as accepted if no accept arrives in time
                pickupTimer = Platform.getScheduler().scheduleTimeout(
                        new AcceptTimeoutTask(this), 10L);
            }
        } else if (!getSecureSession().isOutgoing() ) {
            getSecureSession().setState(new ProcessingState(getSecureSession()));
        }
    }

    @Override
    public String describe() {
        return "CONNECTED";
    }

    /**
     * Data that arrives before PROCESSING is dropped without the default log line.
     */
    @Override
    public void receive(DataBuffer message) {
        return;
    }

    @Override
    public void activate() {
        pickupTimer = Platform.getScheduler().scheduleTimeout(new PickupTimeoutTask(this),
                90L);
    }

    /**
     * Cancels any timer started here when the session leaves this state.
     */
    @Override
    public void deactivate() {
        cancelTimer();
    }
    
}
