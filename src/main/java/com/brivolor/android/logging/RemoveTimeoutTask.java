/*
 * Removes a cancelled timeout from the tasks list under its lock and re-arms the tick.
 */
package com.brivolor.android.logging;

class RemoveTimeoutTask implements Runnable {
	final TimeoutTask task;
	
	RemoveTimeoutTask(TimeoutTask task) {
		this.task = task;
	}
	
	public void run() {
		synchronized (task.provider.tasks) {
			task.provider.tasks.remove(task);
			task.provider.scheduleNextTick();
		}
	}
}
