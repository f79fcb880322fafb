/*
 * Initial state of a SecureDataSession while its tunnel connects. On connection it picks the
 * crypto feature from the local features for the call info, then moves to ConnectedState. A tunnel
 * error or a reject moves to ErrorState, and close shuts the transport and moves to ClosedState.
 * An early accept is not overridden here, so it is only logged.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.SessionError;

class ConnectingState extends SecureSessionState {
    protected ConnectingState(SecureDataSession session) {
        super(session);
    }

    @Override
    public void onTunnelError(Result error) {
        Logger.errorMessage(this.toString() + " tunnel error");
        getSecureSession().setState(
                new ErrorState(getSecureSession(), error));
    }

    @Override
    public void onRejectedByPeer() {
        Logger.debug(this.toString() + " We have been rejected!");
        getSecureSession().setState(
                new ErrorState(getSecureSession(), new SessionError(
                        "Received reject while CONNECTING")));
    }


    @Override
    public void close() {
        Logger.debug(this.toString() + " received a close");
        getSecureSession().transitionToClosed();
    }

    @Override
    public void onTunnelConnected() {
        // Stored before the transition, so it is already set when ConnectedState activates.
        getSecureSession().cryptoChannel = Platform.getLocalFeatures()
                .bestFit(2,
                        getSecureSession().getMediaStream().getCallInfo());
        getSecureSession().setState(new ConnectedState(getSecureSession()));
    }

    @Override
    public String describe() {
        return "CONNECTING";
    }

    /**
     * Empty override, so onTunnelEstablished here is not even logged as unexpected.
     */
    @Override
    public void onTunnelEstablished() {
    }
    
}
