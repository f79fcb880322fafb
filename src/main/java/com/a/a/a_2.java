package com.a.a;

import java.io.File;

/**
 * Root check used by the splash screen: true when an su binary is present.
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
