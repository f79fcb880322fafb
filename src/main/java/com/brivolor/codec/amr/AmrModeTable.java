/*
 * Maps AMR modes to frame sizes in bytes and to frame header bytes, with a reverse lookup from
 * size to mode.
 */
package com.brivolor.codec.amr;

public class AmrModeTable
{
  /*
   * Frame sizes in bytes, indexed by mode ordinal; -1 marks an invalid mode.
   */
  private static final byte[] modeValues = 
  {
    13, 14, 16, 18, 20, 21, 27, 32, 6, 7, 6, 6, -1, -1, -1, 1
  };

  private static final String[] modeDescriptions = 
  {
    "4.75", "5.15", "5.9", "6.7", "7.4", "7.95", "10.2", "12.2",
    "SID", "GSM-EFR SID", "TDMA-EFR SID", "PDC-EFR SID",
    "Reserved 1", "Reserved 2", "Reserved 3", "No Data"
  };

  // Builds the frame header byte for the given mode
  public static final byte toFrameHeader(AmrMode mode)
  {
    // The ordinal goes into bits 3 to 6 and bit 2 is set; for example, MODE_12_2 (ordinal 7) gives
    // 0x38 | 0x04 = 0x3C.
    return (byte)((mode.ordinal() << 3) | 0x04);
  }

  public static final AmrMode modeOf(int size)
    throws AmrCodecException
  {
    if (size < 0)
    {
      throw new IllegalArgumentException("size: " + size);
    }

    // Returns the first mode in ordinal order with this size, so size 6 gives MODE_SID and not the
    // later EFR SID modes; a size with no match throws code 3.
    for (AmrMode mode : AmrMode.values())
    {
      if (modeValues[mode.ordinal()] == size)
      {
        return mode;
      }
    }

    throw new AmrCodecException(3);
  }

  public static final int sizeOf(AmrMode mode)
  {
    int size = modeValues[mode.ordinal()];
    if (size == -1)
    {
      throw new IllegalArgumentException("Invalid AMR mode: " + mode);
    }
    return size;
  }
}
