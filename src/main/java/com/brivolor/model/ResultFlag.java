/*
 * Holds a bit value for Result. Each constant is a shared instance, with bits that are a power of
 * two from 256 to 32768, plus one value of 36864. The constructor is package-private, so code
 * outside this package can get instances only through these constants and the domain aliases.
 */
package com.brivolor.model;

public class ResultFlag {
  public int bits;

  ResultFlag(int bits) {
    this.bits = bits;
  }

  public static final ResultFlag FLAG_256 = new ResultFlag(256);
  public static final ResultFlag FLAG_512 = new ResultFlag(512);
  public static final ResultFlag FLAG_1024 = new ResultFlag(1024);
  public static final ResultFlag FLAG_2048 = new ResultFlag(2048);
  public static final ResultFlag FLAG_4096 = new ResultFlag(4096);
  public static final ResultFlag FLAG_8192 = new ResultFlag(8192);
  public static final ResultFlag FLAG_16384 = new ResultFlag(16384);
  public static final ResultFlag FLAG_32768 = new ResultFlag(32768);
  /**
   * 36864 equals 32768 | 4096, so REGISTRATION sets both the FLAG_32768 bit and the SESSION bit.
   */
  public static final ResultFlag FLAG_36864 = new ResultFlag(36864);

  /**
   * CODEC_CODE and STREAM are the same instance, so they cannot be told apart.
   */
  public static final ResultFlag SIPM = FLAG_256, CALL_STATUS = FLAG_512, CODEC_CODE = FLAG_1024, STREAM = FLAG_1024,
      CRYPTO = FLAG_2048, SESSION = FLAG_4096, MESSAGING = FLAG_16384, REGISTRATION = FLAG_36864;
}
