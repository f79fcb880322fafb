/*
 * A RipmListener session that can be started, stopped and summarized, and that reports latency.
 */
package com.brivolor.core.platform.api;

import com.brivolor.ripm.RipmListener;

public interface Session  extends RipmListener {

	String getSummary();

	double getLatencyMs();

	void start();

	void stop();

}
