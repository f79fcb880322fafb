package com.brivolor.android.service;

/**
 * Subclasses must implement execute; overriding start and onProgress is optional.
 */
public abstract class ResettableTask {

	/**
	 * Starts the task; by default simply executes it.
	 */
	public void start() {
		execute();
	}

	/**
	 * Performs the operation.
	 */
	public abstract void execute();
	
	/**
	 * Progress callback; does nothing by default.
	 * 
	 * @param time
	 *            The elapsed time.
	 */
	public void onProgress(long time) {
	}
}
