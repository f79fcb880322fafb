/*
 * A repeating task whose run time moves forward by period seconds each time it fires. Cancelling
 * queues its removal on the task thread; if handing the Runnable to the timer pool throws, it logs
 * the error and queues its own removal.
 */
package com.brivolor.android.logging;

import com.brivolor.core.platform.api.Cancellable;

class HeartbeatTask extends TimeTask implements Cancellable {

	final long period;
	final AndroidTimeProvider provider;
			
	protected HeartbeatTask(AndroidTimeProvider provider, Runnable task, long period) {
		super(provider, task);
		this.provider = provider;
		this.period = period;
		nextRunTime = provider.elapsedSeconds() + period;
	}

	public void cancel() {
		provider.taskExecutor.execute(new RemoveHeartbeatTask(this));
	}
	
	void runTask() {
		try {
			nextRunTime = provider.elapsedSeconds() + period;
			super.runTask();
		} catch(Throwable t) {
			Logger.error("Exception when executing hearbeat task", t);
			provider.taskExecutor.execute(new RemoveFailedHeartbeatTask(this));
		}
	}
}
