/*
 * Base for native recorders whose frames are pulled on a dedicated thread. start launches a
 * RecordThread, which starts the native recorder and sets isRecording under readLock, then runs
 * readFrames. Each pass reads one pooled buffer under readLock, hands it to the listener if the
 * read succeeded and recording is still on, otherwise returns it to the pool, then blocks on
 * frameLock until onReadReady wakes it. pause and stop clear isRecording under readLock and wake
 * the loop so it ends; stop also stops the native recorder and zeroes nativeHandle.
 */
package com.brivolor.android.media.audio;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.core.platform.api.ErrorListener;

public abstract class AudioRecorder {

    private Thread recordThread;
    /**
     * Volatile because the record thread reads it outside any lock while pause and stop clear it
     * from other threads.
     */
    protected volatile boolean isRecording = false;
    ErrorListener listener;

    final Object readLock = new Object();

    protected final Object frameLock = new Object();
    protected int framesPerBuffer;
    protected int nativeHandle;
    protected int BUFFER_SIZE = 0;

    public abstract boolean startNativeRecorder();

    public abstract boolean readNativeFrames(DataBuffer buffer);

    public abstract void stopNativeRecorder();

    public abstract void pauseNativeRecorder();

    public abstract int getRecordPriority();

    public AudioRecorder(ErrorListener listener, int framesPerBuffer) {
        this.listener = listener;
        this.framesPerBuffer = framesPerBuffer;
    }

    public boolean isStarted() {
        return this.isRecording;
    }

    protected void readFrames() {
        do {
            DataBuffer buffer = DataBufferPool.acquire(BUFFER_SIZE);
            boolean isFramesRead;
            synchronized (readLock) {
                // A zero handle means stop has already run, so the pass gives its buffer back and
                // leaves at once.
                if (nativeHandle == 0) {
                    DataBufferPool.release(buffer);
                    return;
                }
                isFramesRead = readNativeFrames(buffer);
            }
            if (isRecording) {
                if (!isFramesRead) {
                    DataBufferPool.release(buffer);
                } else {
                    listener.accept(buffer);
                }
                synchronized (frameLock) {
                    try {
                        // Checked again under frameLock because pause or stop may clear the flag
                        // and notify between the first check and this block; without the re-check
                        // the thread would wait for a notify that has already happened.
                        if (isRecording) {
                            frameLock.wait();
                        }
                    } catch (InterruptedException e) {
                        Logger.error("", e);
                    }
                }
            } else {
                DataBufferPool.release(buffer);
            }
        } while (isRecording);
    }

    public void start() {
        recordThread = new RecordThread(this, "Audio Record");
        recordThread.start();
    }

    // Wakes the record loop waiting for the next frame
    protected void onReadReady(int frames) {
        synchronized (frameLock) {
            frameLock.notify();
        }
    }

    public void pause() {
        synchronized (readLock) {
            isRecording = false;
            if (nativeHandle != 0) {
                pauseNativeRecorder();
            }
        }
        // Wakes a waiting readFrames so it sees isRecording cleared and leaves its loop.
        onReadReady(0);
    }


    public void stop() {
        synchronized (readLock) {
            isRecording = false;
            if (nativeHandle != 0) {
                stopNativeRecorder();
                nativeHandle = 0;
            }
        }
        onReadReady(0);
    }
}
