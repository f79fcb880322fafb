/*
 * Supplies the native hooks AudioRecorder needs for raw PCM capture. The constructor creates the
 * native recorder for the queue size and keeps its handle, which every start, pause, stop and read
 * call passes back to native code. Reads use a fixed 1280-byte buffer instead of one derived from
 * a codec mode. Its record priority is 0, held in a field.
 */
package com.brivolor.android.media.audio.pcm;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.media.audio.AudioRecorder;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.core.platform.api.ErrorListener;

/**
 * Records PCM audio frames through a native recorder.
 */
public class NativePCMAudioRecorder extends AudioRecorder {
    static native int doCreateAudioRecorder(int size, Object owner);

    static native boolean doGetFrames(int pointer, byte[] buffer, int offset, int length,
            boolean waitForFrame);

    static native void doPauseRecorder(int pointer);

    static native boolean doStartRecorder(int pointer);

    static native void doStopRecorder(int pointer);
    
    /**
     * Returned by getRecordPriority; the AMR recorder reports -2 instead.
     */
    private int PCM_CAPTURE_PRIORITY = 0;

    public NativePCMAudioRecorder(ErrorListener listener, int maxQueueSize) {
        super(listener, maxQueueSize);
        nativeHandle = doCreateAudioRecorder(maxQueueSize, this);
        Logger.debug("Created the audio recorder");
        // Fixed size, independent of maxQueueSize; readNativeFrames asks for exactly this many
        // bytes.
        BUFFER_SIZE = 1280;
    }

    @Override
    public void pauseNativeRecorder() {
        doPauseRecorder(nativeHandle);
    }

    @Override
    public boolean readNativeFrames(DataBuffer dataBuffer) {
        // Non-blocking read of up to BUFFER_SIZE bytes into the array from offset 0; the array
        // must be at least 1280 bytes long.
        return doGetFrames(nativeHandle, dataBuffer.array(), 0, BUFFER_SIZE, false);
    }

    @Override
    public boolean startNativeRecorder() {
        return doStartRecorder(nativeHandle);
    }

    @Override
    public void stopNativeRecorder() {
        doStopRecorder(nativeHandle);
    }
    
    @Override
    public int getRecordPriority() {
        return PCM_CAPTURE_PRIORITY;
    }
}
