/*
 * Ringing stage between tunnel connection and a live call. It arms a pickup timer on entry and
 * cancels it on exit. The session moves to InCallState on a secured transport through peer
 * acceptance or a valid packet on the Alice side, or through a local answer on the other side.
 * Peer rejection or timer expiry closes with code 65, and hangup closes with 100.
 */
package com.brivolor.voicecall;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Timeout;
import com.brivolor.ripm.Feature;

final class WaitForPickupState extends CallState {
    private Timeout pickupTimer;
    /**
     * True when the user answered during ConnectingState; onTunnelEstablished then answers
     * without waiting.
     */
    private boolean autoAccept;
    private final Feature keyMaterial;

    protected WaitForPickupState(final SecureVoiceSession session,
                                 final Feature keyMaterial, final boolean autoAccept) {
        super(session);
        this.autoAccept = autoAccept;
        this.keyMaterial = keyMaterial;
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
    public void onAcceptedByPeer() {
        // On the Alice side, acceptance marks the call connected. If the transport is not yet
        // secured it stays here, and onTunnelEstablished later sees hasConnected and enters
        // InCallState.
        if (this.getTransport().isAlice()) {
            this.getSession().markConnected();

            if (this.getTransport().isSecured()) {
                this.getSession().setState(new InCallState(this.getSession(), this.keyMaterial));
            }
        }
    }

    @Override
    public void onRejectedByPeer() {
        this.getSession().closeWithCode(65);
        Platform.getAudioEngine().ensureIdle();
    }

    @Override
    public void close() {
        this.getSession().setState(new ErrorState(this.getSession()));
    }

    @Override
    public void onTunnelEstablished() {
        // For example, if the peer accepts before the tunnel is established, hasConnected is true
        // and the move to InCallState happens here, after code 80 is posted.
        this.getSession().notifyOpened();
        this.getSession().postState(80);

        if (this.autoAccept) {
            this.onAnswer();
        }

        if (this.getSession().hasConnected()) {
            this.getSession().setState(new InCallState(this.getSession(), this.keyMaterial));
        }
    }

    @Override
    public void onAnswer() {
        // Only the non-Alice side answers locally: it sends accept and marks connected. On the
        // Alice side this does nothing.
        if (!this.getTransport().isAlice()) {
            this.getTransport().sendAccept();
            this.getSession().markConnected();

            if (this.getTransport().isSecured()) {
                this.getSession().setState(new InCallState(this.getSession(), this.keyMaterial));
            } else {
                // Without a secured transport it stays here and posts transient code 89, which
                // does not change the stored code.
                this.getSession().postState(89);
            }
        }
    }

    @Override
    public String describe() {
        return "WAIT_FOR_PICKUP";
    }

    @Override
    public void onHangup() {
        this.getSession().closeWithCode(100);
    }

    @Override
    public void onResume() {
        // Resuming while still waiting ends the session through the manager.
        this.getSession().terminate();
    }

    @Override
    public void activate() {
        // Armed on entry with period 90 on the scheduler; expiry runs onRejectedByPeer, which closes
        // with code 65. deactivate expects this timer to exist.
        this.pickupTimer = Platform.getScheduler().scheduleTimeout(new PickupTimeoutTask(this), 90l);
    }

    @Override public void deactivate() {
        this.pickupTimer.cancel();
        this.pickupTimer = null;

    }

    @Override
    public void onSuspend() {
        Platform.getAudioEngine().ensureIdle();
    }

    @Override
    public void receive(DataBuffer inboundMedia) {
        // Validity is checked against the key material. On the Alice side, a valid packet over a
        // secured transport counts as acceptance.
        boolean secured = Platform.getProtocolFactory().isValidPacket(this.keyMaterial, inboundMedia);

        if (this.getTransport().isSecured() && secured
                && this.getTransport().isAlice()) {
            Logger.debug("Voice session implicitly ACCEPTED due to incoming secure voice packets");
            this.getSession().setState(new InCallState(this.getSession(), this.keyMaterial));
        }
    }
}
