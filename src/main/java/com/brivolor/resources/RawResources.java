/*
 * Lists eleven int id constants sorted by name, running without a gap from 0x7f060000 to
 * 0x7f06000a. Their values are copied into callers at compile time.
 */
package com.brivolor.resources;

public final class RawResources
{
    public static final int about = 0x7f060000;
    public static final int beep = 0x7f060001;
    public static final int busy = 0x7f060002;
    public static final int dialfailed = 0x7f060003;
    public static final int eula = 0x7f060004;
    public static final int fips_rsakey_kat = 0x7f060005;
    public static final int libccore_jni = 0x7f060006;
    public static final int ringing = 0x7f060007;
    public static final int ringtone = 0x7f060008;
    public static final int securing = 0x7f060009;
    public static final int silence = 0x7f06000a;
}
