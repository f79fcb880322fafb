/*
 * Runs one recorder's capture. It sets the thread priority the recorder asks for, gives up if
 * nativeHandle is zero, then starts the native recorder and sets isRecording inside one readLock
 * block so pause and stop see a consistent state. readFrames then runs until recording ends. A
 * failed start is reported through the listener's onError, and any exception is printed and
 * reported the same way, wrapped in a FrameIoException.
 */
package com.brivolor.android.media.audio;

import android.os.Process;

import com.brivolor.android.logging.Logger;
import com.brivolor.codec.FrameIoException;

class RecordThread extends Thread {

    final AudioRecorder recorder;

    RecordThread(AudioRecorder recorder, String poolName) {
        super(poolName);
        this.recorder = recorder;
    }

    public void run() {
        try {
            Logger.debug("enter");
            Process.setThreadPriority(recorder.getRecordPriority());
            if (recorder.nativeHandle == 0) {
                Logger.errorMessage("Recorder has not been initialised");
                return;
            }

            synchronized (recorder.readLock) {
                Logger.debug("About to start the recorder");
                if (!recorder.startNativeRecorder()) {
                    recorder.listener.onError(new FrameIoException("Failed to start audio recorder"));
                    return;
                }
                recorder.isRecording = true;
            }
            recorder.readFrames();

            Logger.debug("exit");
        } catch (Exception e) {
            e.printStackTrace();
            recorder.listener.onError(new FrameIoException("Audio recording failed: " + e));
        }
    }
}
