/*
 * Under the tasks lock on the task thread, runs every task due at or before the cutoff second,
 * then arms the next tick from the updated run times.
 */
package com.brivolor.android.logging;

import java.util.Iterator;

class ExpireTasksTask implements Runnable {
	final AndroidTimeProvider provider;
	final long cutoff;

	ExpireTasksTask(AndroidTimeProvider provider, long cutoff) {
		this.provider = provider;
		this.cutoff = cutoff;
	}

	public void run() {
		synchronized (provider.tasks) {
			// Run all due tasks
			for (Iterator i = provider.tasks.iterator(); i.hasNext();) {
				TimeTask task = (TimeTask) i.next();
				if (task.getNextRunTime() <= cutoff) {
					task.runTask();
				}
			}
			
			// Starts next tick
			provider.scheduleNextTick();
		}
	}
}
