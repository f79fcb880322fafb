package com.brivolor.android.service.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.TaskDispatcher;

import java.util.Vector;

/**
 * An implementation of {@link com.brivolor.android.service.TaskDispatcher} which
 * manages interrupts from the Android {@link TelephonyManager}
 * <p>
 * Monitors incoming and outgoing calls and ensures that new tasks are only executed
 * when the phone status is 'IDLE'.
 */
public class TelephonyCallManager implements TaskDispatcher
{

    private final TelephonyManager telephonyManager;
    /**
     * The listener keeps this manager and writes inboundCall and offHook directly, which is why
     * those two fields are package-visible.
     */
    private final CallStateListener phoneListener = new CallStateListener(this);

    boolean inboundCall = false;
    boolean offHook = false;
    private Vector pendingTasks = new Vector();

    /**
     * Creates a call manager which listens for telephone status changes.
     * 
     * @param service The corresponding service instance for the application
     */
    public TelephonyCallManager(BrivolorService service)
    {
        super();
        telephonyManager = (TelephonyManager) service
            .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Runs every queued task on the calling thread while holding this monitor, in the order
     * posted, then empties the queue.
     */
    final synchronized void runPendingTasks()
    {
        for (Object task : pendingTasks)
        {
            ((Runnable) task).run();
        }

        pendingTasks.removeAllElements();
    }

    /**
     * Runs the task at once if the phone is idle, otherwise stores it until the phone next
     * becomes idle
     */
    @Override
    public synchronized void post(Runnable task)
    {
        // Tasks are not deduplicated, so a task posted twice runs twice.
        if (!offHook && !inboundCall)
        {
            task.run();
        }
        else
        {
            pendingTasks.addElement(task);
        }
    }

    /**
     * True from an OFFHOOK state until the next IDLE state.
     */
    @Override
    public boolean isRunning()
    {
        return offHook;
    }

    @Override
    public void stop()
    {
        // Stops call-state callbacks, after which tasks still queued are never run.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

}
