package com.a.a;

import java.io.File;

/**
 * Stand-in for the outside root-check library that the splash screen calls: true when the device
 * the app runs on holds an su binary.
 */
public class a_2 {

  private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
      "/system/sbin/su", "/vendor/bin/su", "/su/bin/su" };

  public static boolean b() {
    for (String path : SU_PATHS) {
      if (new File(path).exists())
        return true;
    }
    return false;
  }
}
