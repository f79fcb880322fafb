/*
 * Declares seventeen int constants whose values run consecutively from 0x7f050000 to 0x7f050010 in
 * the listed order.
 */
package com.brivolor.resources;

public final class XmlIds {
  public static final int about = 0x7f050000;
  public static final int authenticator = 0x7f050001;
  public static final int contacts = 0x7f050002;
  public static final int development = 0x7f050003;
  /**
   * AppPreferences.init passes this to PreferenceManager.setDefaultValues on pre-Honeycomb
   * devices, as the preference XML whose defaults are written.
   */
  public static final int settings = 0x7f050004;
  public static final int settings_connection = 0x7f050005;
  public static final int settings_general = 0x7f050006;
  public static final int settings_header = 0x7f050007;
  public static final int settings_header_development = 0x7f050008;
  public static final int settings_header_messaging = 0x7f050009;
  public static final int settings_security = 0x7f05000a;
  public static final int settings_security_pw = 0x7f05000b;
  public static final int settings_services = 0x7f05000c;
  public static final int settings_services_msg = 0x7f05000d;
  public static final int settings_services_voice = 0x7f05000e;
  public static final int settings_switch = 0x7f05000f;
  public static final int syncadapter = 0x7f050010;
}
