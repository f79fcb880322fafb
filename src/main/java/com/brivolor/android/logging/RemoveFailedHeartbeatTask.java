/*
 * Drops a heartbeat whose dispatch failed from the tasks list under its lock, then re-arms the
 * next tick.
 */
package com.brivolor.android.logging;

class RemoveFailedHeartbeatTask implements Runnable {
	final HeartbeatTask heartbeat;
	
	RemoveFailedHeartbeatTask(HeartbeatTask heartbeat) {
		this.heartbeat = heartbeat;
	}
	
	public void run() {
		synchronized (heartbeat.provider.tasks) {
			heartbeat.provider.tasks.remove(heartbeat);
			heartbeat.provider.scheduleNextTick();
		}
	}
}
