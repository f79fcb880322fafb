/*
 * Ties a RIPm transport session to a secure session and exposes both ends as data sinks. The
 * constructor starts in ConnectingState, places or accepts a call depending on alice, and creates
 * the secure session writing to the RIPm sink. Events from the RIPm session, the secure session
 * and the local session arrive through three adapters. Each adapter forwards to the current
 * TunnelState, which decides what the event means. Subclasses choose how the cipher pair moves
 * data in writeOutbound and readInbound, and startDriver runs the dial or release of the call.
 */
package com.brivolor.tunnel;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmClient;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.ccore.CipherSession;
import com.brivolor.ccore.CipherWrapper;
import com.brivolor.ccore.CryptoCallback;
import com.brivolor.ripm.RipmSession;
import com.brivolor.session.SessionEvents;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.util.buffer.ReceiverProvider;
import com.brivolor.core.platform.api.Session;
import com.brivolor.core.state.HeartbeatCapable;
import com.brivolor.core.state.HeartbeatState;
import com.brivolor.core.state.State;

public abstract class SecureTunnel extends HeartbeatState implements ReceiverProvider {


    /**
     * Field initializers run before the constructor body, so all three adapters exist when they
     * are handed to the transport and the secure session during construction.
     */
    private final RipmEventAdapter ripmListener = new RipmEventAdapter(this);
    private final CCoreEventAdapter ccoreListener = new CCoreEventAdapter(this);
    private final DataReceiver sessionListener = new SessionEventAdapter(this);

    private final TunnelListener listener;
    /**
     * Set in the constructor, then nulled when SecuredState takes its cipher pair or when
     * ClosedState closes it.
     */
    CipherSession ccoreSession;
    final SipmClient transport;
    protected CryptoCallback cipherPair;

    final RipmSession ripmEngine;
    final boolean alice;
    private final byte protocolVersion;

    protected SecureTunnel(final SessionEvents peer, final boolean alice, final int sessionType,
                           final SipmClient transport, final CCoreApi ccoreApi, final TunnelListener outboundData)
            throws SipmErrorException {
        super("Secure Tunnel");
        Logger.debug("Contructor SecureTunnel peer=" + peer + " sessionType=" + sessionType);
        // The initial state is set before placeCall or acceptCall, so a RIPm callback made while
        // the call is set up finds ConnectingState rather than no state.
        super.setState(new ConnectingState(this));
        this.transport = transport;

        this.alice = alice;
        listener = outboundData;
        protocolVersion = ccoreApi.getProtocolVersion();

        if (alice) {
            ripmEngine = transport.placeCall(peer, sessionType, ripmListener);
        } else {
            ripmEngine = transport.acceptCall(peer, sessionType, ripmListener);
        }

        if (ripmEngine == null) {
            throw new SipmErrorException(3);
        }
        try {
            ccoreSession = ccoreApi.createSession(peer, ccoreListener, getRipmSink(), alice);
        } catch (CipherWrapper e) {
            outboundData.onTunnelError(e.getResult());
        }
        Logger.debug("Contructor SecureTunnel at the end");
    }

    protected abstract void writeOutbound(DataBuffer stream);

    public void sendMessage(final Session session) {
        ripmEngine.setSessionListener(session);
    }

    void setState(final TunnelState state) {
        super.transitionTo(state);
    }

    @Override
    public HeartbeatCapable getHeartbeat() {
        return getCurrentState();
    }

    protected abstract void readInbound(DataBuffer payload);

    public synchronized TunnelState getCurrentState() {
        return (TunnelState) super.getHeartbeat();
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }


    public boolean isSecured() {
        return cipherPair != null;
    }

    public final boolean isAlice() {
        return alice;
    }

    public DataReceiver getListenerSink() {
        return listener;
    }

    /**
     * The RIPm engine's tunnel listener is where outbound data and closes toward the transport are
     * sent.
     */
    public DataReceiver getRipmSink() {
        return ripmEngine.getTunnelListener();
    }

    public DataReceiver getSessionSink() {
        return sessionListener;
    }

    protected TunnelListener getTunnelListener() {
        return listener;
    }


    public void startDriver() {
        new TunnelDriverThread(this).start();
    }

    public void sendAccept() {
        getCurrentState().sendAcceptToPeer();
    }

    @Override
    public DataReceiver getReceiver() {
        return ripmListener;
    }

    void sendPickup() {
        ripmEngine.sendAcceptToPeer();
    }

    @Override
    public State getState() {
        return getCurrentState();
    }

}
