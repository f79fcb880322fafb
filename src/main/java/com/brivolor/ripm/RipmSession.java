package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.network.transport.NetworkSocket;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.util.buffer.ReceiverProvider;
import com.brivolor.network.Transport;
import com.brivolor.platform.Platform;
import com.brivolor.core.state.HeartbeatCapable;
import com.brivolor.core.state.HeartbeatState;
import com.brivolor.core.state.State;
import com.brivolor.model.ByteUtils;
import com.brivolor.ripm.packet.ClientAckPacket;
import com.brivolor.ripm.packet.ClientStatusPacket;
import com.brivolor.ripm.packet.PingPacket;
import com.brivolor.ripm.packet.RipmPacket;
import com.brivolor.ripm.packet.StatusPacket;
import com.brivolor.callstate.SipmCallHandler;
import com.brivolor.callstate.SipmClient;

import java.io.IOException;

/**
 * This object presents the protocol's view of a RIPM Session. It contains
 * the logic to drive the RIPM protocol and provides a Tunnel through which
 * a client can exchange data via the RIPM server.
 *
 */
public class RipmSession
        extends HeartbeatState
        implements ReceiverProvider {

    /**
     * Unique identifying session identifier
     */
    public final byte[] sessionId = new byte[8];
    /**
     * Listener (provisioner instance) of RIPM Session.
     */
    private final RipmClientListener client;
    /**
     * Manager class
     */
    private final SipmClient manager;
    /**
     * The peers details
     */
    public SipmCallHandler peerInfo;
    final NetworkSocket tunnel;
    final int lcsid;
    private int callId;
    /**
     * Counted in heartbeat ticks. RunningState uses it as a divisor, so it must not be zero.
     */
    int keepAliveInterval = 3;
    int defaultKeepAliveInterval = 3;
    /**
     * The value -1 marks that no sequenced packet is awaiting an ack. The byte counters wrap from
     * 127 to -128.
     */
    byte uplinkSeq, downlinkSeq, pendingSeq = -1;
    boolean connected;
    ServerAddress server;
    /**
     * This field contains the listener for uplinks and downlinks
     */
    RipmListener sessionListener = null;

    /**
     * Listener that exposes the RipmSession to the DataTunnel
     */
    private final TunnelReceiver tunnelListener = new TunnelReceiver(this);
    /**
     * Listener that exposes the RipmSession to the underlying network.
     */
    private final BearerListener bearerListener = new BearerListener(this);


    /**
     * Constructor used by the sipm layer to create a RIPm session.
     *
     * @param callId   session Id
     * @param peerCallHandler the sipm peer associated with this session
     * @param manager the manager handling this session (for closing processing)
     * @param lcsid the id of the pending sipm call
     */
    public RipmSession(int callId, RipmClientListener provisioner, SipmClient manager, SipmCallHandler peerCallHandler, int lcsid) {
        super("RIPm");

        // The session starts Idle. Only IdleState acts on connect.
        super.setState(new IdleState(this));

        Platform.setDebug(provisioner != null);
        Platform.setDebug(manager != null);

        // bearerListener is a field initializer, so it is already set when the socket is created
        // here.
        this.tunnel = Platform.createSocket("RIPm", bearerListener);
        this.client = provisioner;
        this.manager = manager;
        this.peerInfo = peerCallHandler;
        this.lcsid = lcsid;
        this.callId=callId;
    }

    /**
     * Send a packet to the RIPM server.
     */
    void sendPacket(RipmPacket packet) {
        // While disconnected the packet is dropped, not queued. Callers have already advanced
        // uplinkSeq.
        if (connected) {
            Logger.debugPair("RIPm", "Sending ", packet);

            if (packet.usesLongFormat()) {
                tunnel.transmitSequenced(packet, packet.sequence);
                // Only one pending sequence is tracked, so a later sequenced send replaces it.
                pendingSeq = packet.sequence;
            } else {
                tunnel.transmit(packet);
            }
        } else {
            Logger.verbose("RIPmSession - no connectivity so not sending");
        }
    }

    /**
     * Send an ack to the RIPM server.
     */
    void sendAck(byte seq) {
        sendPacket(new ClientAckPacket(sessionId, seq));
    }

    /**
     * Set the listener for the session, which will be notified of session
     * state.
     */
    public void setSessionListener(RipmListener listener) {
        this.sessionListener = listener;
    }

    /**
     * Change the state of the RIPM protocol object. This should only
     * happen in states with close interaction with this object.
     */
    void setState(RipmState state) {
        super.transitionTo(state);
    }

    /**
     * Establish a connection to the RIPM server.
     *
     * @param csessid the peer outgoing call session id
     * @param server  the address to connect to
     */
    public void connect(byte[] csessid, ServerAddress server) {
        // csessid needs at least 8 bytes. It is copied before the server check, so the id is set
        // even when this throws.
        System.arraycopy(csessid, 0, sessionId, 0, 8);

        if (server == null) {
            throw new NullPointerException("Invalid RIPm server");
        } else {
            this.server = server;
        }

        getCurrentState().onConnect();
    }

    // Requests state from the peer RIPM server.

    void sendStatusRequest(byte status) {
        // Status, data and ping packets share uplinkSeq. Each packet carries the value before the
        // increment.
        sendPacket(new StatusPacket(sessionId, uplinkSeq++, status));
    }

    @Override
    protected HeartbeatCapable getHeartbeat() {
        return getCurrentState();
    }

    /**
     * The cast assumes only RipmState instances are ever installed as the current state.
     */
    protected synchronized RipmState getCurrentState() {
        return (RipmState) super.getHeartbeat();
    }

    // Sends state information to the peerRIPM tunnel.

    void sendStatusReply(byte status) {
        sendPacket(new ClientStatusPacket(sessionId, uplinkSeq++, status));
    }

    public int getCallId() {
        return callId;
    }

    public DataReceiver getTunnel() {
        return tunnel;
    }

    public DataReceiver getClient() {
        return client;
    }

    public DataReceiver getTunnelListener() {
        return tunnelListener;
    }

    public void sendAcceptToPeer() {
        // Only RunningState acts on this, by sending the ready status reply. Other states just
        // log.
        getCurrentState().onSendAccept();
    }

    protected RipmClientListener getClientListener() {
        return client;
    }

    protected Transport getConnection() {
        return tunnel;
    }

    void forwardUplink() {
        // sessionListener must be set. RunningState calls this only when it is.
        Platform.setDebug(sessionListener != null);

        DataBuffer buffer = sessionListener.getUplinkPacket();
        sendPacket(new PingPacket(sessionId, uplinkSeq++, buffer));

        sessionListener.onPacketSent();
    }

    void sendKeepAlive() {
        Logger.debugObject("RIPm", "Send RIPM KEEPALIVE from "
                + ByteUtils.toHexString(sessionId));
        sendStatusRequest((byte) 37);
        keepAliveInterval = defaultKeepAliveInterval;
    }

    @Override
    public DataReceiver getReceiver() {
        return bearerListener;
    }

    /**
     * Heartbeat is cancelled first so that no tick runs during teardown. Connection time is
     * reported before the session is removed, and the client channel is closed last.
     */
    void finishSession() {
        Logger.noOpWarn("RIPmSession finishSession()");
        this.cancelHeartbeat();
        pendingSeq = (byte) -1;

        manager.onHeartbeat(lcsid);

        if (sessionListener != null) {
            final long connectionTime = tunnel.getBytesSent();
            sessionListener.onEndSession(connectionTime);
        }

        manager.removeCall(this);

        getClient().close();
    }

    /**
     * Removes this session from the manager.
     */
    void removeFromManager() {
        manager.removeCall(this);
    }

    @Override
    protected State getState(){
    	return getCurrentState();	
    }
}
