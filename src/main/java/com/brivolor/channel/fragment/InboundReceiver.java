/*
 * Adapter that parses incoming buffers into packets and dispatches them to the owning processor's
 * visit methods; parse and session errors are logged and the buffer is dropped.
 */
package com.brivolor.channel.fragment;

import com.brivolor.android.logging.Logger;
import com.brivolor.packet.Packet;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.session.SessionErrorException;

class InboundReceiver implements DataReceiver {
    final MessageProcessor processor;

    InboundReceiver(MessageProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void close() {
        Logger.debug("message processor inbound receiver close!");
        // Closing the inbound side also closes the processor's outbound delegate.
        processor.getChannel().close();
    }

    @Override
    public final void receive(DataBuffer buffer) {
        try {
            Packet.parse(buffer).accept(processor);
        } catch (SessionErrorException see) {
            Logger.error("", see);
        } catch (BinaryException be) {
            Logger.error("", be);
        }
    }
}
