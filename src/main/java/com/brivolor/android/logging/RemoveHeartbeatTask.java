/*
 * Removes a cancelled heartbeat from the tasks list under its lock, then re-arms the tick for what
 * remains.
 */
package com.brivolor.android.logging;

class RemoveHeartbeatTask implements Runnable {
	final HeartbeatTask heartbeat;
	
	RemoveHeartbeatTask(HeartbeatTask heartbeat) {
		this.heartbeat = heartbeat;
	}
	
	public void run() {
		synchronized (heartbeat.provider.tasks) {
			heartbeat.provider.tasks.remove(heartbeat);
			heartbeat.provider.scheduleNextTick();
		}
	}
}
