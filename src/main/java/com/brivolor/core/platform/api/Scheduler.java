/*
 * Platform clock and scheduler: it runs tasks later, formats dates, and reads the time and random
 * values.
 */
package com.brivolor.core.platform.api;

import com.brivolor.platform.TimestampFormat;

import java.util.Date;

public abstract class Scheduler {

    public abstract Cancellable schedule(Runnable task, long when);

    public abstract String format(Date date, TimestampFormat timestampFormat);

    public abstract long now();

    /**
     * Returns a Timeout, which adds isCancelled and reset over the Cancellable from schedule; the
     * fragment timeouts use this method.
     */
    public abstract Timeout scheduleTimeout(Runnable task, long timeout );

    public abstract long elapsedSeconds();

    public abstract String formatNow();

    public abstract long nextRandom();
}
