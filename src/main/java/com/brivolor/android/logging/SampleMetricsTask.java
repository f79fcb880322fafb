/*
 * Takes one metrics sample; any Throwable is logged, so none escapes into the timer pool thread.
 */
package com.brivolor.android.logging;

class SampleMetricsTask implements Runnable {
	final SessionMetrics metrics;
	
	SampleMetricsTask(SessionMetrics metrics) {
		this.metrics = metrics;
	}
	
	public void run() {
		
		// Do the metrics
		try {
			metrics.sampleMetrics();
		} catch (Throwable t) {
			Logger.error("Can't update metrics", t);
		}
	}
}
