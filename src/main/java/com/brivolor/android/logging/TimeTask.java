/*
 * Base of scheduled tasks: holds the Runnable and its next run time in elapsed seconds, which the
 * expiry pass reads. Running hands the Runnable to the timer pool instead of running it on the
 * caller's thread.
 */
package com.brivolor.android.logging;

class TimeTask {
	protected final Runnable runnable;
	volatile protected long nextRunTime;
	final AndroidTimeProvider provider;
	
	protected TimeTask(AndroidTimeProvider provider, Runnable task) {
		this.provider = provider;
		this.runnable = task;
	}
	
	void runTask() {
		provider.timerPool.execute(runnable);
	}
	
	long getNextRunTime() {
		return nextRunTime;
	}
	
	@Override
	public String toString() {
		String retVal = "INVALID";
		
		try {
			String className = runnable.getClass().getName();
			retVal = className.substring(className.lastIndexOf('.')+1, className.length());
		} catch(Exception e) {}
		
		return retVal;
	}
}
