/*
 * State in which the message crosses the secured tunnel. On entry an outgoing session checks the
 * recipient contact and then sends inboundMessage through a FragmentSender. An incoming session
 * instead builds a FragmentReceiver, sends the accept and clears the contact's dirty flag.
 * Incoming data goes to the channel's receiver, and leaving the state stops the channel. A reject
 * ends an outgoing session in ErrorState but closes an incoming one normally.
 */
package com.brivolor.session.secure;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.ResponseCode;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.callstate.SipmError;
import com.brivolor.channel.AbstractChannel;
import com.brivolor.channel.fragment.FragmentReceiver;
import com.brivolor.channel.fragment.FragmentSender;
import com.brivolor.model.Result;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.session.SessionEvents;

import java.io.IOException;

class ProcessingState extends SecureSessionState {
    /**
     * Set in activate for either direction despite its name; stays null when the outgoing dirty
     * check fails.
     */
    private AbstractChannel sender;

    protected ProcessingState(SecureDataSession session) {
        super(session);
    }

    @Override
    public void onTunnelError(Result error) {
        getSecureSession().setState(
                new ErrorState(getSecureSession(), error));
    }

    /**
     * A late accept is ignored here without the default log line.
     */
    @Override
    public void onAcceptedByPeer() {
    }

    @Override
    public void onRejectedByPeer() {
        if (getSecureSession().isOutgoing()) {
            Logger.errorMessage("StateProcessing - reject");
            getSecureSession().setState(
                    new ErrorState(getSecureSession(),
                    new ResponseCode(3)));          
        } else {
            getSecureSession().transitionToClosed();
        }
    }

    @Override
    public void close() {
        getSecureSession().transitionToClosed();
    }

    @Override
    public String describe() {
        return "PROCESSING";
    }

    @Override
    public void activate() {
        SessionEvents stream = session.getMediaStream();
        // Looked up by the callee's secure number taken from the media stream.
        Contact peer = BrivolorApplication.getService().getContacts()
                .findBySecureNumber(stream.getCallee());
        if (getSecureSession().isOutgoing()) {
            // A pending change to the peer's identity stops the send: the session fails with a
            // SipmError, the dirty state is cleared and no channel is started.
            if (peer.isDirtyPending()) {
                Logger.warn("Contact Peer Id has changed, cannot send message");
                getSecureSession().setState(
                        new ErrorState(getSecureSession(),
                                new SipmError(23)));
                peer.clearDirtyState();
                return;
            }
            sender = new FragmentSender(getSecureSession().inboundMessage,
                    getSecureSession().eventListener, getSecureSession()
                            .getTransportState());
        } else {
            sender = new FragmentReceiver(getSecureSession().eventListener,
                    getSecureSession().getTransportState(),
                    peer.isDirtyPending());
            getTransport().sendAccept();
            if (peer.isDirtyPending()) {
                peer.clearDirtyState();
            }
        }
        if (sender != null) {
            sender.start();
        }
    }

    /**
     * Synchronized with receive on this state, so the channel is not stopped while a message is
     * being handed to it.
     */
    @Override
    public synchronized void deactivate() {
        if (sender != null) {
            sender.stop();
        }
    }

    @Override
    public synchronized void receive(DataBuffer message) {
        DataReceiver receiver = sender.getReceiver();
        if (receiver != null) {
            receiver.receive(message);
        }
    }
}
