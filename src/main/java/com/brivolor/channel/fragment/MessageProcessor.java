/*
 * Shared base for the fragment sender and receiver. It builds ack, data and abort packets,
 * serializes them and pushes them to the delegate. It also exposes an InboundReceiver through
 * which parsed incoming packets reach the subclass's visit methods. Subclasses keep their pending
 * timeout in the shared timeout field and define how cancelTimeout and cancelFinalTimeout release
 * it; stop calls both.
 */
package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;
import com.brivolor.channel.AbstractChannel;
import com.brivolor.channel.Connection;
import com.brivolor.packet.EmptyPacket;
import com.brivolor.packet.KeyPacket;
import com.brivolor.packet.PacketVisitor;
import com.brivolor.packet.ValuePacket;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.core.platform.api.Timeout;

import java.io.IOException;

public abstract class MessageProcessor extends AbstractChannel implements PacketVisitor {

    protected int sequenceNumber = 1;

    /**
     * Checked by AckTimeout and ReceiveTimeout, which do nothing once it is cancelled or cleared
     * to null.
     */
    protected Timeout timeout = null;

    protected final InboundReceiver receiver;

    protected MessageProcessor(Connection channel, DataReceiver chain) {
        super(channel, chain);
        // Created once, so getReceiver always returns the same instance bound to this processor.
        this.receiver = new InboundReceiver(this);
    }

    protected final void sendAck(int i) {
        Logger.noOpInfo("Send message ack: " + i);
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            getChannel().receive(new ValuePacket(i).toBuffer());
        } catch (IOException ioe) {
            Logger.error("", ioe);
        }
    }

    /**
     * b is passed as the first KeyPacket argument; FragmentSender passes its finished flag there.
     */
    protected final void sendFragment(int seq, byte[] frag, boolean b) {
        Logger.noOpInfo("Send fragment " + seq);
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            getChannel().receive(new KeyPacket(b, seq, frag).toBuffer());
        } catch (IOException ioe) {
            Logger.error("", ioe);
        }
    }

    @Override
    public void stop() {
        cancelTimeout();
        cancelFinalTimeout();
    }

    /**
     * Returns the outbound delegate, not the Connection; every packet this class builds is sent
     * through it.
     */
    public DataReceiver getChannel() {
        return delegate;
    }

    protected final void sendAbort() {
        Logger.noOpInfo("Send message abort");
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            getChannel().receive(new EmptyPacket().toBuffer());
        } catch (IOException ioe) {
            Logger.error("", ioe);
        }
    }

    protected abstract void cancelTimeout();

    protected abstract void cancelFinalTimeout();

    @Override
    public DataReceiver getReceiver() {
        return receiver;
    }

}
