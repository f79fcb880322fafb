package com.brivolor.android.nativeapps.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivolor.android.logging.Logger;

public class SyncService extends Service {
    // Storage for an instance of the sync adapter
	private static SyncAdapter syncAdapter = null;
    // Object to use as a thread-safe lock
    private static final Object lock = new Object();

    /**
     * The adapter is static, so every service instance shares one adapter. The locked second check
     * stops two concurrent onCreate calls from each building one.
     */
    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         * Set the sync adapter as syncable
         */
        if (syncAdapter == null) {
            // Ensure that only one sync adapter exists
        	synchronized (lock) {
                if (syncAdapter == null) {
                	Logger.info("new SyncService");
                	// onBind depends on this having run, because it dereferences the adapter
                	// without a null check.
                	syncAdapter = new SyncAdapter(this, true);
                }
            }
        }
    }
    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     *
     */
    @Override
	public IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return syncAdapter.getSyncAdapterBinder();
    }
}
