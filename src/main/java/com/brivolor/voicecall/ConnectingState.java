/*
 * First state of each session, held while the secure tunnel is built. Once the tunnel connects, it
 * posts code 75 and moves to WaitForPickupState. Tunnel errors and close lead to ErrorState; peer
 * rejection closes with code 65 and hangup with code 100.
 */
package com.brivolor.voicecall;

import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.ripm.Feature;
import com.brivolor.session.SessionErrorException;
import com.brivolor.session.SessionEvents;

final class ConnectingState extends CallState {
    private final SessionEvents remoteParty;
    /**
     * Set when the user answers before the tunnel connects, and handed on so WaitForPickupState
     * answers as soon as its tunnel is established.
     */
    private boolean hangupRequested = false;

    protected ConnectingState(final SecureVoiceSession session, final SessionEvents remoteParty) {
        super(session);
        this.remoteParty = remoteParty;
    }

    @Override
    public void onTunnelError(Result error) {
        this.getSession().setState(new ErrorState(this.getSession(), new SecureCallError(error, 2)));
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onRejectedByPeer() {
        this.getSession().closeWithCode(65);
    }

    @Override
    public void close() {
        this.getSession().setState(new ErrorState(this.getSession()));
    }

    @Override
    public void onTunnelConnected() {
        // Best fit of the local features against the peer's call info. Later states use it to
        // check packets and open the audio stream.
        final Feature keyMaterial = Platform.getLocalFeatures().bestFit(1, this.remoteParty.getCallInfo());
        this.getSession().postState(75);
        this.getSession().setState(new WaitForPickupState(this.getSession(), keyMaterial, hangupRequested));
    }

    @Override
    public void onAnswer() {
        hangupRequested = true;
    }

    @Override
    public String describe() {
        return "CONNECTING";
    }

    @Override
    public void onHangup() {
        this.getSession().closeWithCode(100);
    }
}
