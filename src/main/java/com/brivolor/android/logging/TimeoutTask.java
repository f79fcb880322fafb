/*
 * A one-shot task due delay seconds after creation or reset. When due it leaves the tasks list
 * before dispatching, so it fires once; cancel sets the flag and also queues removal.
 */
package com.brivolor.android.logging;

import com.brivolor.core.platform.api.Timeout;

class TimeoutTask extends TimeTask implements Timeout {

	final AndroidTimeProvider provider;
	private boolean cancelled = false;
	private final long delay;
	
	protected TimeoutTask(AndroidTimeProvider provider, Runnable task, long delay) {
		super(provider, task);
		this.provider = provider;
		this.delay = delay;
		nextRunTime = provider.elapsedSeconds() + this.delay;
	}

	public void cancel() {
		cancelled = true;
		provider.taskExecutor.execute(new RemoveTimeoutTask(this));
	}
	
	void runTask() {
		synchronized (provider.tasks) {
			provider.tasks.remove(this);
		}
		
		try {
			super.runTask();
		} catch (Throwable t) {
			Logger.error("Exception when executing timeout task", t);
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * Moves the run time forward and clears the flag, but does not put a fired or removed task
	 * back into the tasks list.
	 */
	public void reset() {
		nextRunTime = provider.elapsedSeconds() + delay;
		cancelled = false;		
	}
	
}
