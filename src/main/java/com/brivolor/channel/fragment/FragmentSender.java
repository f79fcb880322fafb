/*
 * Sending side of the fragmented message exchange: it cuts the message buffer into fragments and
 * sends them one at a time. Before sending the next fragment, it waits for an ack whose value
 * matches the fragment count. Each send arms an AckTimeout that resends on expiry. When no bytes
 * remain after an ack, it passes the message buffer to the connection, force-closes it and stops.
 */
package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;
import com.brivolor.channel.Connection;
import com.brivolor.packet.EmptyPacket;
import com.brivolor.packet.KeyPacket;
import com.brivolor.packet.ValuePacket;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.platform.Platform;

public class FragmentSender extends MessageProcessor {

    private final DataBuffer message;
    /**
     * Shared with AckTimeout: the retry count, the current fragment bytes, its 1-based number and
     * whether it is the last.
     */
    int retryCount = 0;
    byte[] buffer = null;
    int sentCount = 0;
    boolean finished = false;

    public FragmentSender(DataBuffer message, Connection channel, DataReceiver chain) {
        super(channel, chain);
        this.message = message;
    }

    /**
     * Reads up to 0x1f5 bytes into a new array and counts it. It returns false both when nothing
     * remains and when reading fails; in the failing case it first aborts the connection.
     */
    private boolean fillBuffer() {
        boolean b = false;
        int len = 0x1f5;
        if (message.remaining() < len)
            len = message.remaining();
        if (len != 0) {
            buffer = new byte[len];
            try {
                message.getBytes(buffer);
                sentCount++;
                // Marks the fragment that empties the message: a 600-byte message splits into 501
                // and 99 bytes, and only the second is flagged.
                this.finished = (message.remaining() == 0);
                b = true;
            } catch (BinaryException be) {
                Logger.error("", be);
                channel.abort("While sending message - " + be.getMessage());
            }
        }
        return b;
    }

    @Override
    public void start() {
        if (!fillBuffer())
            return;
        sendFragment(sentCount, buffer, finished);
        timeout = Platform.getScheduler().scheduleTimeout(new AckTimeout(this), 3L);
    }

    @Override
    public void visit(EmptyPacket emptyPacket) {
        Logger.noOpInfo("Received a message abort");
        channel.abort("Message ABORT received!");
    }

    @Override
    public void visit(ValuePacket valuePacket) {
        Logger.noOpInfo("Received ack for " + sentCount);
        // Acks for any other number, such as a repeat of an older ack, are ignored and the pending
        // timeout keeps running.
        if (valuePacket.getValue() == this.sentCount) {
            cancelTimeout();

            if (!fillBuffer()) {
                channel.send(message);
                channel.forceClose();
                stop();
                return;
            } else {
                sendFragment(sentCount, buffer, finished);
                timeout = Platform.getScheduler().scheduleTimeout(
                        new AckTimeout(this), 3L);
            }
        }
    }

    @Override
    public void visit(KeyPacket message) {
        Logger.errorMessage("Alice shouldn't receive message data packets");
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

    }

}
