package com.brivolor.android.ui;

import com.brivolor.android.logging.Logger;

/**
 * Retains a reference to the default (platform) UncaughtExceptionHandler, logs any
 * uncaught exception and then passes it on to that handler.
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
     * Logs the uncaught exception, then hands it to the platform handler if there is one
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Logger.error("", ex);
        if (defaultExceptionHandler != null)
        {
            defaultExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
