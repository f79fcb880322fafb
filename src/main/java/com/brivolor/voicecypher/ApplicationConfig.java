/*
 * Supplies fixed call settings to the application, and every getter returns a constant. The
 * settings are reported as disabled and not secure, with priority 21, zero retries, and a timeout
 * and maximum count of 16384 each.
 */
package com.brivolor.voicecypher;

import com.brivolor.android.ui.CallSettings;

class ApplicationConfig extends CallSettings {

  /**
   * Set by the constructor; none of the getters shown here read it.
   */
  final VoiceCypherApplication application;

  ApplicationConfig(final VoiceCypherApplication application) {
    this.application = application;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public byte getPriority() {
    return 21;
  }

  @Override
  public boolean isSecure() {
    return false;
  }


  @Override
  public String getLabel() {
    // The label is PEM-encoded certificate text, returned as one string whose lines are separated
    // by newlines.
    return "-----BEGIN CERTIFICATE-----\n" +
      "MIIDcTCCAlmgAwIBAgIJAN4F6o4zqhyCMA0GCSqGSIb3DQEBCwUAME8xCzAJBgNV\n" +
      "BAYTAkdCMRAwDgYDVQQIDAdFbmdsYW5kMRcwFQYDVQQKDA5DZWxsY3J5cHQgTHRk\n" +
      "LjEVMBMGA1UEAwwMRGVidWdMb2dDZXJ0MB4XDTE0MDkwMTEzNTYwN1oXDTI0MDgy\n" +
      "OTEzNTYwN1owTzELMAkGA1UEBhMCR0IxEDAOBgNVBAgMB0VuZ2xhbmQxFzAVBgNV\n" +
      "BAoMDkNlbGxjcnlwdCBMdGQuMRUwEwYDVQQDDAxEZWJ1Z0xvZ0NlcnQwggEiMA0G\n" +
      "CSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCpdnBwu6BbdgTcpV0b3ANxNhR08md2\n" +
      "YJ4bIRhCkcmeLsQB0jFLTzdU73RF+okLxNdVqcMpC9hI/Pu0KkQ3G051rJnFkQnM\n" +
      "3RTldvUqTSlo3yALG2WRePCKPz5RPJij012UKjGlCpR9BDpFl8Vw6va9GDX+8dDY\n" +
      "UrmoiYh9veYDA2dKalgktHph55/f6Jgsda8la1njgB5MFUJNaToHVIPs+eJ3GrBL\n" +
      "yECbCjALR7HEbimpaZ1cxaAFG6aw8c3BbI2uWii4o+rtumSkhYgGExG+kC3t1JoD\n" +
      "a3h26doUNhpCg62boz3zZyvx8M0bSxCL32lxBGrRwV+gSAMpE7/pvjZ7AgMBAAGj\n" +
      "UDBOMB0GA1UdDgQWBBToqsWPCaMrKYpgUb95lWLJeGGW0zAfBgNVHSMEGDAWgBTo\n" +
      "qsWPCaMrKYpgUb95lWLJeGGW0zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUA\n" +
      "A4IBAQA/omJm4B6wXjNo0W6cbIcLDBYJOYckChzxRqyKJi2j1Q+5pr+IkkSOVsXP\n" +
      "8RZKJgYs0XQJLnYhiNSwaSQh+9An/8JEsRje3WOGipjmjgGuAMnhgej4s046PR0s\n" +
      "lO+S0r2XlmyslKSfXvCtOM27Iam8/NJiz5Y+tBSGIJ9Kkyfqv8qUlgsYefPF8gom\n" +
      "06yLNFP1drR7hQewFpink3wWdxA7f+pUb+2pbUSI9nYjajSbYRkjDbE4fT2OY6xX\n" +
      "xkOKkCzgtjtpF+VODHj7ifoatL0r3AJ+Fpj1Eddsp/XKbiWfJseN8Y7NqUbgT98a\n" +
      "MxdNVT8GPQtzZLio5II+GHoEQwis\n" +
      "-----END CERTIFICATE-----\n";
  }

  @Override
  public short getTimeout() {
    // 1 << 14 is 16384, which fits in a short because the largest short is 32767.
    return (short) (1 << 14);
  }

  @Override
  public short getRetryCount() {
    return 0;
  }

  @Override
  public short getMaxCount() {
    // Uses the same 16384 value as the timeout.
    return (short) (1 << 14);
  }
}
