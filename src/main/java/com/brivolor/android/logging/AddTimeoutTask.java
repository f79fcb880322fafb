/*
 * Adds a timeout task to the provider's shared task list on the provider's task thread, then
 * re-arms the next tick.
 */
package com.brivolor.android.logging;

class AddTimeoutTask implements Runnable {
	final AndroidTimeProvider provider;
	final TimeoutTask task;
	final long delay;

	AddTimeoutTask(AndroidTimeProvider provider, TimeoutTask task, long delay) {
		this.provider = provider;
		this.task = task;
		this.delay = delay;
	}

	public void run() {
		synchronized(provider.tasks) {
			provider.tasks.add(task);
			provider.scheduleNextTick();
		}
	}
}
