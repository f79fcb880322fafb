/*
 * Timestamp layouts: day-month, hour-minute, or both combined.
 */
package com.brivolor.platform;

public enum TimestampFormat
{ 
  DAY_MONTH,
  HOUR_MIN,
  DAY_MONTH_HOUR_MIN
}
