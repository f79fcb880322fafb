/*
 * Active call state. On entry it registers itself with the audio engine, arms a fallback timer,
 * opens and starts the audio stream through the transport, and schedules a stats task; deactivate
 * removes, stops or cancels each of these. Inbound media resets the fallback timer, and
 * TunnelTimeoutTask moves the session to ErrorState if that timer expires. Suspend and resume mute
 * and unmute the microphone and post codes 87 and 85.
 */
package com.brivolor.voicecall;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ExceptionResult;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.CallbackFailure;
import com.brivolor.core.platform.api.Cancellable;
import com.brivolor.core.platform.api.Session;
import com.brivolor.core.platform.api.Timeout;
import com.brivolor.ripm.Feature;
import com.brivolor.session.SessionErrorException;

import java.io.IOException;

final class InCallState extends CallState implements CallbackFailure {
    private final Feature keyMaterial;
    /**
     * While false, receive plays inbound frames and marks the session established. activate and
     * onSuspend set it true; it is cleared by onResume or once beginCall succeeds.
     */
    private boolean accepted;
    /**
     * True from activate until the first of onTimeout or onAudioStartFailed, so beginCall runs at
     * most once per activation.
     */
    private boolean audioStarting;
    /**
     * Records that the microphone was already muted at suspend, so onResume leaves it muted.
     */
    private boolean holdRequested;
    private Timeout fallbackTimer;
    Session audioStream;
    private Cancellable audioTimer;

    public InCallState(final SecureVoiceSession session, final Feature keyMaterial) {
        super(session);
        this.keyMaterial = keyMaterial;
        this.getSession().postState(85);
    }

    @Override
    public void handleDtmf(char dtmfTone) throws SessionErrorException {
        try {
            Platform.getAudioEngine().sendChar(dtmfTone);
        } catch (FrameIoException e) {
            throw new SessionErrorException(1, e.getMessage());
        }
    }

    /**
     * Passes inbound media to the transport state's receive; an IOException is logged and the
     * packet is dropped.
     */
    void deliverPacket(DataBuffer inboundMedia) {
        try {
            if (false) {
                throw (IOException) null;
            }
            this.getSession().getTransportState().receive(inboundMedia);
        } catch (IOException e) {
            Logger.error("", e);
        }
    }

    @Override
    public void onTunnelError(Result error) {
        this.getSession().setState(new ErrorState(this.getSession(), new SecureCallError(error, 1)));
    }

    /**
     * Same one-shot start as onTimeout. The first call begins audio with the key material and
     * clears accepted so inbound frames are played; later calls do nothing.
     */
    @Override
    public void onAudioStartFailed(Exception error) {
        if (audioStarting) {
            audioStarting = false;

            try {
                if (false) {
                    throw (AmrCodecException) null;
                }
                Platform.getAudioEngine().beginCall(this.getSession(), this.keyMaterial);
                this.accepted = false;
            } catch (AmrCodecException e) {
                Logger.errorMessage("Exception beginning call audio: " + error.toString());
                this.getSession().setState(new ErrorState(this.getSession(), new ExceptionResult(error)));
            }

        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onRejectedByPeer() {
        this.close();
    }

    @Override
    public void close() {
        this.getSession().closeWithCode(100);
    }

    @Override
    public void onTimeout() {
        if (audioStarting) {
            audioStarting = false;

            try {
                if (false) {
                    throw (AmrCodecException) null;
                }
                Platform.getAudioEngine().beginCall(this.getSession(), this.keyMaterial);
                this.accepted = false;
            } catch (AmrCodecException e) {
                Logger.errorMessage("Exception beginning call audio: " + e.toString());
                this.getSession().setState(new ErrorState(this.getSession(), new ExceptionResult(e)));
            }
        }
    }

    @Override
    public String describe() {
        return "IN_CALL";
    }

    @Override
    public void onHangup() {
        this.getSession().closeWithCode(100);
    }

    @Override
    public void onResume() {
        this.accepted = false;

        // For example, a mic already muted before suspend gives holdRequested=true, so resume
        // keeps it muted; a mic that was unmuted is unmuted again.
        if (!this.holdRequested) {
            Platform.getAudioRoute().setMicrophoneMute(false);
        }

        this.holdRequested = false;
        this.getSession().postState(85);
    }

    @Override
    public void activate() {
        this.audioStarting = true;
        Platform.getAudioEngine().addListener((CallbackFailure)this);
        fallbackTimer = Platform.getScheduler().scheduleTimeout(new TunnelTimeoutTask(this), 25L);
        // The stream is built from the key material, the transport's protocol version and side,
        // and the value 4. It is then handed to the transport before it is started.
        this.audioStream = Platform.getProtocolFactory().createSession(this.keyMaterial, this.getTransport().getProtocolVersion(), this.getTransport().isAlice(), 4);
        this.getTransport().sendMessage(this.audioStream);
        this.audioStream.start();
        audioTimer = Platform.getScheduler().schedule(new AudioStatsTask(this), 1L);
        this.accepted = true;
    }

    @Override
    public void deactivate() {
        Platform.getAudioEngine().removeListener(this);
        Platform.getAudioEngine().stopInCall();

        // Both timers are null-checked and cleared, so a second deactivate does not cancel them
        // twice.
        if( fallbackTimer != null) {
            fallbackTimer.cancel();
            fallbackTimer = null;
        }

        if( audioTimer != null) {
            audioTimer.cancel();
            audioTimer = null;
        }

        if( this.audioStream != null ) {
            this.audioStream.stop();
        }
    }

    @Override
    public void onSuspend() {
        // Suspend mutes the microphone and posts transient code 87, which listeners see without
        // the stored code changing.
        this.accepted = true;

        if (Platform.getAudioRoute().isMicrophoneMuted()) {
            this.holdRequested = true;
        }

        Platform.getAudioRoute().setMicrophoneMute(true);
        this.getSession().postState(87);
    }

    @Override
    public boolean supportsDtmf() {
        return Platform.getAudioEngine().isAudioActive();
    }

    @Override
    public void receive(DataBuffer inboundMedia) {
        // Each inbound packet pushes back the fallback timeout, which keeps TunnelTimeoutTask from
        // firing while media flows.
        this.fallbackTimer.reset();

        try {
            if (!this.accepted) {
                // Frames are played only while accepted is false, and each played packet marks the
                // session established. A codec error moves the session to ErrorState.
                Platform.getAudioEngine().playbackFrames(inboundMedia, 0);
                this.getSession().markEstablished();
            }
        } catch (AmrCodecException e) {
            Logger.warn("inbound stream, exception: " + e.toString());
            this.getSession().setState(new ErrorState(this.getSession(), new ExceptionResult(e)));
        }
    }
}
