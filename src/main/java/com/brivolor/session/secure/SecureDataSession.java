/*
 * Sends or receives one text message over a reliable secure tunnel, driven as a state machine. The
 * factories build an outgoing (alice) or an incoming session. The constructor starts in
 * ConnectingState and starts the tunnel driver, and the states then move through CONNECTED and
 * PROCESSING to CLOSED or ERROR. Outgoing bodies are encoded as UTF-16BE into inboundMessage, and
 * the listener decodes received bytes back into the message body. All state changes go through the
 * synchronized setState.
 */
package com.brivolor.session.secure;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.callstate.CallerId;
import com.brivolor.callstate.SipmClient;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.ripm.Feature;
import com.brivolor.session.Session;
import com.brivolor.session.SessionCallbacks;
import com.brivolor.session.SessionEvents;
import com.brivolor.tunnel.ReliableSecureTunnel;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class SecureDataSession extends Session {
    /**
     * One per session; ProcessingState hands it to the fragment channel as the connection that
     * delivers reassembled data or aborts.
     */
    SecureSessionListener eventListener = new SecureSessionListener(this);
    // The message carried by this session
    Message message;
    // The message body as UTF-16BE bytes
    DataBuffer inboundMessage;
    /**
     * Chosen by ConnectingState when the tunnel connects.
     */
    Feature cryptoChannel;

    protected SecureDataSession(SessionEvents listener, SipmClient config,
            CCoreApi auth, SessionCallbacks manager, boolean alice)
            throws SipmErrorException {
        super("SecureDataSession", listener, manager, config);
        // The state is installed before the tunnel is created and started, so events the driver
        // delivers through the tunnel adapter find ConnectingState.
        super.setState(new ConnectingState(this));
        transport = new ReliableSecureTunnel(listener, alice,
                2, config, auth, getTunnelAdapter());
        transport.startDriver();
    }

    /**
     * Returns null when the message has no contact, when the contact's number is withheld, when
     * the tunnel cannot be created or when the body cannot be encoded. The contact serves as the
     * session's event listener.
     */
    public static SecureDataSession createOutboundSession(Message userMessage,
            SipmClient config, CCoreApi auth, SessionCallbacks manager) {
        SecureDataSession session = null;
        if (userMessage.getContact() != null
                && !userMessage.getContact().isNumberWithheld()) {
            Date date = new Date();
            Logger.noOpInfo("peer: " + userMessage.getContact().toString()
                    + " at: " + date.toString());
            try {
                // Convert the message body to UTF-16 Big Endian
                byte[] message = userMessage.getBody().getBytes("UTF-16BE");
                DataBuffer data = DataBuffer.allocate(message.length);
                data.putBytes(message);
                data.rewind();

                try {
                    session = new SecureDataSession(userMessage.getContact(),
                            config, auth, manager, true);
                } catch (SipmErrorException ex) {
                    ex.printStackTrace();
                    return null;
                }
                session.inboundMessage = data;
                session.message = userMessage;
            } catch (UnsupportedEncodingException ex) {
                Logger.error("", ex);
                session = null;
            }
        }
        return session;
    }

    /**
     * Incoming counterpart. Unlike the outgoing factory it does not check the contact, and
     * inboundMessage stays unset until the listener receives data.
     */
    public static SecureDataSession createInboundSession(Message userMessage,
            SipmClient config, CCoreApi auth, SessionCallbacks manager) {
        Date date = new Date();
        Logger.noOpWarn("Receiving inbound Secure data session. Peer: "
                + userMessage.getContact().toString() + " at: "
                + date.toString());

        SecureDataSession session = null;
        try {
            session = new SecureDataSession(userMessage.getContact(), config,
                    auth, manager, false);
        } catch (SipmErrorException ex) {
            ex.printStackTrace();
            return null;
        }
        session.message = userMessage;

        return session;
    }

    public synchronized Message getMessage() {
        return message;
    }
    
    /**
     * Synchronized on the session, so transitions from the tunnel, timers and listener run one at
     * a time.
     */
    synchronized void setState(SecureSessionState newState) {
        super.transitionTo(newState);
    }

    public synchronized void endWithError(CallerId peer, Result error) {
        setState(new ErrorState(this, error));
    }

    /**
     * Closes the transport sink first, then enters ClosedState, whose activation notifies the
     * manager.
     */
    void transitionToClosed() {
        getTransportState().close();
        setState(new ClosedState(this));
    }

}
