/*
 * Connection operations used by channel stages: forced close, abort with a reason, and sending a
 * buffer.
 */
package com.brivolor.channel;

import com.brivolor.util.buffer.DataBuffer;

public interface Connection {

    public void forceClose();

    public void abort(String message);

    public void send(DataBuffer buffer);

}
