package com.brivolor.codec.amr;

/**
 * AMR frame modes; the ordinals index the tables in AmrModeTable.
 */
public enum AmrMode
{
  /**
   * Order matters: reordering or inserting constants changes both the header bytes and the frame
   * sizes.
   */
  MODE_4_75,
  MODE_5_15,
  MODE_5_9,
  MODE_6_7,
  MODE_7_4,
  MODE_7_95,
  MODE_10_2,
  MODE_12_2,
  MODE_SID,

  MODE_GSM_EFR_SID,
  MODE_TDMA_EFR_SID,
  MODE_PDC_EFR_SID,
  MODE_RESERVED_12,
  MODE_RESERVED_13,
  MODE_RESERVED_14,
  MODE_NO_DATA
}
