/*
 * Handle to a scheduled task, returned by Scheduler.schedule so the task can be cancelled.
 */
package com.brivolor.core.platform.api;

public interface Cancellable {

    public void cancel();

}
