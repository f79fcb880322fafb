/*
 * Wraps a native AMR player referenced by an int handle, where 0 means not started. start creates
 * the handle for the session id given at construction. bufferFrame forwards the frame's bytes from
 * its position for its remaining length, then returns the frame to the pool in every case, so
 * callers must not reuse it afterwards. getJitterMetrics reads four counters, all zero when not
 * started. stop destroys the native player and resets the handle, so calling it twice does
 * nothing.
 */
package com.brivolor.android.media.audio.amr;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;

/**
 * Plays encoded AMR frames through a native player.
 */
public final class NativeAMRAudioPlayer {

  private final int sessionId;
  private int nativeHandle;

  private Object lock = new Object();

  public NativeAMRAudioPlayer(int sessionId) {
    this.sessionId = sessionId;
  }

  public void stop() {
      if (nativeHandle != 0) {
          Logger.debug("");
          doStopPlayer(nativeHandle);
          nativeHandle = 0;
      }
  }

  private static native void doBufferPlayerFrames(int player, byte[] frames, int offset, int length);


  private static native void doGetJitterMetrics(int player, int[] stats);
  
  private static native void doStopPlayer(int player);

  /**
   * Passes the frame's bytes to the native player, if started, and returns the frame to the pool.
   */
  public void bufferFrame(DataBuffer frame) throws com.brivolor.codec.FrameIoException {
    if (nativeHandle != 0) {
      doBufferPlayerFrames(nativeHandle, frame.array(), frame.position(), frame.remaining());
    }
    DataBufferPool.release(frame);
  }

  private static native int doCreateAudioPlayer(int sessionId);

  public void start() {
    nativeHandle = doCreateAudioPlayer(sessionId);
  }

  public AmrStats getJitterMetrics() {
    // Left as zeros when no native player exists, giving AmrStats(0, 0, 0, 0).
    int[] stats = new int[4];
    if (nativeHandle != 0) {
      doGetJitterMetrics(nativeHandle, stats);
    }
    return new AmrStats(stats[0], stats[1], stats[2], stats[3]);
  }
}
