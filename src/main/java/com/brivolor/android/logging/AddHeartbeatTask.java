/*
 * Adds a heartbeat task to the provider's shared task list on the provider's task thread, then
 * re-arms the next tick.
 */
package com.brivolor.android.logging;

class AddHeartbeatTask implements Runnable {
	final AndroidTimeProvider provider;
	final HeartbeatTask task;
	final long delay;

	AddHeartbeatTask(AndroidTimeProvider provider, HeartbeatTask task, long delay) {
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
