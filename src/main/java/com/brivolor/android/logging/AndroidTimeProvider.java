/*
 * Schedules heartbeat and timeout tasks in whole seconds counted from construction, and formats
 * dates for display. schedule and scheduleTimeout return the task at once but queue its insertion
 * on the single task thread, where each change to the shared tasks list runs under that list's
 * lock. Each tick from TickReceiver reaches onTick, which queues an expiry pass that hands due
 * tasks to the timer pool and arms the next tick.
 */
package com.brivolor.android.logging;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.brivolor.android.receiver.TickListener;
import com.brivolor.android.receiver.TickReceiver;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.TimestampFormat;
import com.brivolor.core.platform.api.Cancellable;
import com.brivolor.core.platform.api.Scheduler;
import com.brivolor.core.platform.api.Timeout;
import com.brivolor.resources.StringResources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidTimeProvider extends Scheduler implements TickListener {

	ExecutorService timerPool;
	ExecutorService taskExecutor;
	
	/**
	 * A copy-on-write list, so the expiry pass keeps iterating a snapshot while a timeout task
	 * removes itself mid-loop without throwing.
	 */
	List tasks;
	private long startTime;
	private Context context;
	/**
	 * Resolved once, when the class loads, so BrivolorApplication must already have an instance
	 * by then.
	 */
	private static final String todayLabel = BrivolorApplication.getInstance().getString(StringResources.msg_time_today);
	
	public AndroidTimeProvider(Context context) {
		timerPool = Executors.newFixedThreadPool(2, new TimerThreadFactory());
		taskExecutor = Executors.newSingleThreadExecutor(new TimeProviderThreadFactory());
		tasks = new CopyOnWriteArrayList();
		this.context = context;
		startTime = now();
	}
	
	/**
	 * An empty list leaves no tick armed. A period-1 heartbeat forces a one-second tick; otherwise
	 * the wait runs to the earliest run time, e.g. next 12 and now 10 give 2000 ms. Every shown
	 * caller holds the tasks lock.
	 */
	final void scheduleNextTick() {
		TickReceiver.cancelTick(context);
		if(tasks.size() == 0) {
			Logger.debug("AndroidTimeProvider - no tasks scheduled ");
			return;
		}
		
		long now = elapsedSeconds();
		long next = Long.MAX_VALUE;
		for(Iterator i = tasks.iterator(); i.hasNext();) {
			TimeTask task = (TimeTask) i.next();
			if (task instanceof HeartbeatTask && ((HeartbeatTask) task).period == 1) {
				TickReceiver.scheduleTick(context, 1000, this);
				return;
			}
			
			if (task.getNextRunTime() < next) {
				next = task.getNextRunTime();
			}
		}
		TickReceiver.scheduleTick(context, (next - now) * 1000, this);
	}

	/**
	 * HeartbeatTask treats msDelay as a period in elapsed seconds; SessionMetrics passes 1, which
	 * makes scheduleNextTick tick every second.
	 */
	public Cancellable schedule(Runnable proc, long msDelay) {
		HeartbeatTask task = new HeartbeatTask(this, proc, msDelay);
		taskExecutor.execute(new AddHeartbeatTask(this, task, msDelay));
		return task;
	}
	
	/**
	 * A null date gives an empty string and an unhandled style gives null. Today's dates become
	 * todayLabel or the today message with the time filled in; other days join "dd MMM" with the
	 * locale's time format.
	 */
	public String format(Date forWhen, TimestampFormat style) {
		if (forWhen == null) {
			return "";
		}
		
		String retVal = null;
		
		Context context = BrivolorApplication.getInstance();
		switch(style) {
		case DAY_MONTH:
			if (DateUtils.isToday(forWhen.getTime())) {
				retVal = todayLabel;
			} else {
				retVal = new SimpleDateFormat("dd MMM").format(forWhen);
			}
			break;
			
		case HOUR_MIN:
			retVal = DateFormat.getTimeFormat(context).format(forWhen);
			break;
	
		case DAY_MONTH_HOUR_MIN:
			if (DateUtils.isToday(forWhen.getTime())) {
				String hourMin = format(forWhen, TimestampFormat.HOUR_MIN);
				retVal = context.getString(StringResources.msg_time_today, hourMin);
			} else {
				String dayMonth = format(forWhen, TimestampFormat.DAY_MONTH);
				String hourMin = format(forWhen, TimestampFormat.HOUR_MIN);
				retVal = dayMonth + " " + hourMin;
			}
			break;

		default:
			break;
		}
		
		return retVal;
	}
	
	public void cancelTick() {
		TickReceiver.cancelTick(context);
	}
	
	/**
	 * Integer division truncates, e.g. 2999 ms elapsed counts as 2 seconds.
	 */
	public long elapsedSeconds() {
		long elapsedMs = now() - startTime;
		return elapsedMs / 1000;
	}
	
	public Timeout scheduleTimeout(Runnable proc, long delay) {
		TimeoutTask task = new TimeoutTask(this, proc, delay);
		taskExecutor.execute(new AddTimeoutTask(this, task, delay));
		return task;
	}

	public long now() {
		return SystemClock.elapsedRealtime();
	}

	public long nextRandom() {
		return new java.util.Random().nextLong();
	}

	public String formatNow() {
		return DateUtils.formatDateTime(
				BrivolorApplication.getInstance(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
	}

	public void onTick() {
		long now = elapsedSeconds();
		taskExecutor.execute(new ExpireTasksTask(this, now));
	}
}
