package com.brivolor.android.logging;

import java.util.concurrent.ThreadFactory;

/**
 * Names the timerPool threads. The pool has two, so at most two task bodies run at once.
 */
class TimerThreadFactory implements ThreadFactory {
	public Thread newThread(Runnable r) {
		return new Thread(r, "Timer Task");
	}
}
