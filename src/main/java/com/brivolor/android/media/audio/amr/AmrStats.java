package com.brivolor.android.media.audio.amr;

/**
 * Jitter buffer and frame counters of the native AMR player, in the order doGetJitterMetrics fills
 * them.
 */
public final class AmrStats {

  public final int jitterBuffer;
  public final int jitterCount;
  public final int jitterTime;
  public final int frameCount;

  AmrStats(int jitterBuffer, int jitterCount, int jitterTime, int frameCount) {
    this.jitterBuffer = jitterBuffer;
    this.jitterCount = jitterCount;
    this.jitterTime = jitterTime;
    this.frameCount = frameCount;
  }
}
