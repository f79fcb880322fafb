package com.brivolor.android.ui;

import com.brivolor.android.logging.Logger;

/**
 * Retains a reference to the default (platform) UncaughtExceptionHandler and logs any
 * uncaught exceptions.
 */
final class DefaultExceptionLogger implements Thread.UncaughtExceptionHandler
{

    /**
     * Captured when this class loads, which happens while the application is constructed and
     * before onCreate replaces the default handler.
     */
    static final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread
        .getDefaultUncaughtExceptionHandler();

    /**
     * Logs the uncaught exception
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Logger.error("", ex);
    }
}
