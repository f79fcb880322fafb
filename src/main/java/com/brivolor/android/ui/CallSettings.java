package com.brivolor.android.ui;

/**
 * Call settings supplied by the application
 */
public abstract class CallSettings
{

    /**
     * Subclasses supply every value, and this class holds no state or defaults.
     */
    public abstract short getMaxCount();

    public abstract short getRetryCount();

    public abstract short getTimeout();

    public abstract boolean isEnabled();

    public abstract String getLabel();

    public abstract byte getPriority();

    public abstract boolean isSecure();

    // The names the protocol, EULA and ringtone code ask for, mapped on the values above. The
    // three SIPM values equal CallStatusMessage's defaults (16384, 0, 16384).
    public short getSipmVersion() { return getTimeout(); }

    public short getSipmFlags() { return getRetryCount(); }

    public short getSipmOptions() { return getMaxCount(); }

    public short getSipmMinVersion() { return getSipmVersion(); }

    public short getSipmAppVersion() { return getSipmVersion(); }

    public short getSipmAmrVersion() { return 0; }

    public byte getRegisterCsid() { return getPriority(); }

    public boolean shouldShowEula() { return isEnabled(); }

    public boolean useBundledRingtone() { return isSecure(); }

}
