/*
 * Base for channel stages that hold a Connection for closing, aborting and sending, plus a
 * DataReceiver delegate that outbound data is pushed to; subclasses supply start, stop and the
 * inbound receiver.
 */
package com.brivolor.channel;

import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.util.buffer.ReceiverProvider;

public abstract class AbstractChannel implements ReceiverProvider {

    public final Connection channel;

    protected final DataReceiver delegate;

    protected AbstractChannel(Connection channel, DataReceiver delegate) {
        this.channel = channel;
        this.delegate = delegate;
    }

    public abstract void start();

    public abstract void stop();

}
