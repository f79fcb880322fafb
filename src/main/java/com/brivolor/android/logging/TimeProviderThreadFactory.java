/*
 * Gives the provider's single task thread the name "Time Provider".
 */
package com.brivolor.android.logging;

import java.util.concurrent.ThreadFactory;

class TimeProviderThreadFactory  implements ThreadFactory {
	public Thread newThread(Runnable r) {
		return new Thread(r, "Time Provider");
	}
}
