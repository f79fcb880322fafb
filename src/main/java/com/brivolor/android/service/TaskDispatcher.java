/*
 * Abstracts posting Runnable tasks, checking whether dispatching runs, and stopping it.
 */
package com.brivolor.android.service;

public interface TaskDispatcher {
	void post(Runnable task);
	boolean isRunning();
	void stop();
}
