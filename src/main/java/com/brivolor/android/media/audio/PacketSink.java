/*
 * Last step of the outgoing path: each buffer the serialiser writes goes unchanged to the call's
 * StateListener through accept.
 */
package com.brivolor.android.media.audio;

import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.pipeline.BufferSink;

public class PacketSink implements BufferSink {

    final InCallState outer;

    public PacketSink(com.brivolor.android.media.audio.InCallState outer) {
        this.outer = outer;
    }

    @Override
    public void write(DataBuffer buffer) {
        outer.callback.accept(buffer);
    }
}
