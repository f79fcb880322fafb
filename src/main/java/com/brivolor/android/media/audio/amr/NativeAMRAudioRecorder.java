/*
 * Supplies the native hooks AudioRecorder needs for AMR capture. The constructor sizes the read
 * buffer as one encoded frame for the chosen mode times the queue size, then creates the native
 * recorder with the same queue size. The mode is passed to native code by its enum ordinal, so the
 * order of AmrMode constants determines the frame type value it receives. Pause, start, stop and
 * read all act on the handle stored by the constructor.
 */
package com.brivolor.android.media.audio.amr;

import com.brivolor.android.media.audio.AudioRecorder;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.amr.AmrMode;
import com.brivolor.codec.amr.AmrModeTable;
import com.brivolor.core.platform.api.ErrorListener;

/**
 * Records AMR encoded audio frames through a native recorder.
 */
public final class NativeAMRAudioRecorder extends AudioRecorder {
  static native int doCreateAudioRecorder(int size, int frameType, Object owner);

  static native boolean doGetFrames(int pointer, byte[] buffer, int offset, int length,
      boolean waitForFrame);

  static native void doPauseRecorder(int pointer);

  static native boolean doStartRecorder(int pointer);

  static native void doStopRecorder(int pointer);

  private AmrMode amrMode;

  public NativeAMRAudioRecorder(ErrorListener listener, int maxQueueSize, AmrMode amrMode) {
    super(listener, maxQueueSize);
    // Example: a 32-byte frame size with maxQueueSize 10 gives a 320-byte buffer.
    BUFFER_SIZE = AmrModeTable.sizeOf(amrMode) * maxQueueSize;
    nativeHandle = NativeAMRAudioRecorder.doCreateAudioRecorder(maxQueueSize, amrMode.ordinal(), this);
    this.amrMode = amrMode;
  }

  @Override
  public void pauseNativeRecorder() {
    doPauseRecorder(nativeHandle);
  }

  @Override
  public boolean readNativeFrames(DataBuffer dataBuffer) {
      // Reads up to BUFFER_SIZE bytes into the buffer's array from offset 0 without waiting for a
      // frame; the array must hold at least BUFFER_SIZE bytes.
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
      // Fixed priority reported to AudioRecorder for this recorder type, lower than the PCM
      // recorder's 0.
      return -2;
  }



}
