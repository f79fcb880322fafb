/*
 * ErrorListener that is also told when an operation is retried.
 */
package com.brivolor.core.platform.api;

public interface RetryListener extends ErrorListener {

	public void onRetry();
	
}
