package com.brivolor.core.platform.api;

/**
 * Handle for a scheduled timeout; the fragment timeout tasks check isCancelled before acting.
 */
public interface Timeout {

    public void cancel();

    public boolean isCancelled();

    public void reset();
}
