/*
 * Receiving side of the fragmented message exchange: it acks each data packet, stores fragments
 * that arrive in sequence, and once the last one arrives hands the reassembled buffer to the
 * connection. A ReceiveTimeout armed in start and after each fragment sends an abort if the next
 * fragment is late. After the last fragment, a FinalFragmentTimeout force-closes the connection.
 * Packets arrive through the InboundReceiver, and acks and aborts leave through the delegate.
 */
package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;
import com.brivolor.channel.Connection;
import com.brivolor.packet.EmptyPacket;
import com.brivolor.packet.KeyPacket;
import com.brivolor.packet.ValuePacket;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Timeout;

import java.util.Vector;

public class FragmentReceiver extends MessageProcessor {

    /**
     * Package-visible so FinalFragmentTimeout can check it; assigned only after the last fragment
     * has been received.
     */
    Timeout finalTimeout;
    private Vector fragments = new Vector();
    /**
     * Running total of stored fragment lengths, used to size the reassembly buffer.
     */
    private int fragmentSize;
    private boolean initiator;

    public FragmentReceiver(Connection channel, DataReceiver chain, boolean initiator) {
        super(channel, chain);
        this.initiator = initiator;
    }

    private DataBuffer reassemble() {
        Logger.debug("Reassembling fragments");
        // Fragments are copied in arrival order, then the buffer is rewound so the consumer reads
        // the assembled bytes from the start.
        DataBuffer dataBuffer = DataBuffer.allocate(fragmentSize);
        for (Object bytes : fragments) {
            dataBuffer.putBytes((byte[]) bytes);
        }
        dataBuffer.rewind();
        return dataBuffer;
    }

    @Override
    public void start() {
        timeout = Platform.getScheduler().scheduleTimeout(new ReceiveTimeout(this), 30L);
    }

    @Override
    public void visit(EmptyPacket emptyPacket) {
        Logger.debug("Received a message abort");
        channel.forceClose();
    }

    @Override
    public void visit(ValuePacket valuePacket) {
        throw new IllegalStateException("Bob shouldn't receive message acks!");
    }

    @Override
    public void visit(KeyPacket message) {
        cancelTimeout();

        int seq = message.getValue();
        int length = message.getLength();

        // When built as initiator, any data packet is answered with an abort and a forced close.
        if (initiator) {
            sendAbort();
            channel.forceClose();
            return;
        } else {
            //Send ACK
            Platform.setDebug(seq >= 1);
            // The ack goes out before the sequence check, so a repeated fragment is acked again as
            // well.
            sendAck(seq);
            seq--;
        }
        // Sequence numbers start at 1: after the decrement, a fragment is stored only when its
        // number minus one equals the count already held. For example, with 2 fragments held, seq
        // 3 is stored and seq 2 is ignored as a duplicate.
        if (fragments.size() != seq) {
            Logger.noOpInfo("Duplicate fragment - ignored");
            // The receive timeout is re-armed only while the last fragment has not arrived.
            if (finalTimeout == null) {
                timeout = Platform.getScheduler().scheduleTimeout(
                        new ReceiveTimeout(this), 30L);
            }
        } else {
            Logger.noOpInfo("Good fragment received, adding to buffer");
            fragments.add(message.getKey());
            fragmentSize += length;

            // A set flag marks the last fragment: reassemble, deliver, and wait on the final
            // timeout instead of another fragment.
            if (message.isEncrypted()) {
                DataBuffer reassembled = reassemble();
                channel.send(reassembled);
                Logger.noOpInfo("Scheduling FinalFragmentTimeout for: 30s");
                finalTimeout = Platform.getScheduler().scheduleTimeout(
                        new FinalFragmentTimeout(this), 30L);
            } else {
                timeout = Platform.getScheduler().scheduleTimeout(
                        new ReceiveTimeout(this), 30L);
            }
        }
    }

    @Override
    protected void cancelTimeout() {
        if (timeout != null) {
            timeout.cancel();
            timeout = null;
        }
    }

    @Override
    protected void cancelFinalTimeout() {
        if (finalTimeout != null) {
            finalTimeout.cancel();
            finalTimeout = null;
        }
    }

}
