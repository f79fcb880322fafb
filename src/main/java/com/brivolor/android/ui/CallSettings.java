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

}
