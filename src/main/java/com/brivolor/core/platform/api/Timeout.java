package com.brivolor.core.platform.api;

/**
 * Handle for a scheduled timeout; the fragment timeout tasks check isExpired before acting.
 */
public interface Timeout {

    public void cancel();

    public boolean isExpired();

    public void reset();
}
