package com.brivolor.android.service.telephony;

import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.TaskDispatcher;

/**
 * An "implementation" of {@link TaskDispatcher} which does nothing to monitor phone
 * status
 */
public class NoOpCallManager implements TaskDispatcher
{

    public NoOpCallManager(BrivolorService service)
    {}

    /**
     * Runs the task at once on the caller's thread; nothing is queued.
     */
    @Override
    public synchronized void post(Runnable task)
    {
        task.run();
    }

    /**
     * Never reports a cellular call in progress.
     */
    @Override
    public boolean isRunning()
    {
        return false;
    }

    @Override
    public void stop()
    {}

}
