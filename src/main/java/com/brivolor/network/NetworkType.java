/*
 * Network types, each with a one-byte code and an optional display label; toString returns the
 * label when it is set and the constant name otherwise.
 */
package com.brivolor.network;

/**
 * Simple class to denote the network type.
 */
public enum NetworkType
{
  /**
   * 0xFF cast to byte gives getCode() == -1.
   */
  NONE(0xFF),
  WIFI(0x00, "Wi-Fi"),
  GPRS(0x01),
  EDGE(0x02),
  HSDPA(0x03),
  UMTS(0x04),
  WI_MAX(0x05, "Wi-Max"),
  LTE(0x06),
  CDMA(0x07),
  WCDMA(0x08),
  HSPA(0x09),
  xRTT(0x0A, "1xRTT"),
  eHRPD(0x0B),
  EVDO(0x0C),
  HSUPA(0x0D),
  HSPA_PLUS(0x0E),
  IDEN(0x0F),
  UNDEFINED(0x10, "Cellular");

  private final byte code;
  private final String label;

  NetworkType(int code, String label)
  {
    this.code = (byte)code;
    this.label = label;
  }

  NetworkType(int code)
  {
    this.code = (byte)code;
    this.label = null;
  }

  public byte getCode()
  {
    return code;
  }

  @Override
  public String toString()
  {
    // For example, xRTT prints "1xRTT", while LTE has no label and prints "LTE".
    return (label != null) ? label : super.toString();
  }

}
