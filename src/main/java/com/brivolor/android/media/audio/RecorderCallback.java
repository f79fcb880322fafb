/*
 * Listener for the call's recorder. Each captured buffer is pushed into the serialiser under
 * serialiserLock, or dropped when no serialiser exists yet or teardown has cleared it; an
 * IOException is logged, and true is returned whenever the method returns normally. Recorder
 * errors go to the call callback's onError.
 */
package com.brivolor.android.media.audio;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.core.platform.api.ErrorListener;

import java.io.IOException;

public class RecorderCallback implements ErrorListener{

    final InCallState outer;

    public RecorderCallback(InCallState outer){
        this.outer = outer;
    }

    @Override
    public synchronized void onError(Exception e) {
        outer.callback.onError(e);
    }

    @Override
    public boolean accept(DataBuffer buffer) {
        synchronized (outer.serialiserLock){
            try {
                if (outer.serialiser != null) {
                    outer.serialiser.push(buffer);
                }
            } catch (IOException e) {
                Logger.error("", e);
            }
            return true;
        }
    }
}
