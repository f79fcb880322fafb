/*
 * Receives each buffer from the decoder built in InCallState.playbackFrames and queues it on the
 * call's player under playerLock; a FrameIoException is logged and that buffer dropped.
 */
package com.brivolor.android.media.audio;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.pipeline.BufferConsumer;

public class EncodedFrameListener implements BufferConsumer {

    final InCallState outer;

    public EncodedFrameListener(InCallState outer){
        this.outer = outer;
    }

    @Override
    public void consume(DataBuffer buffer) {
        synchronized (outer.playerLock){
            try {
                outer.player.bufferFrame(buffer);
            } catch (FrameIoException e) {
                Logger.error("", e);
            }
        }
    }
}
