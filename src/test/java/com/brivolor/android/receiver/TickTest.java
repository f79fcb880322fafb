/*
 * Arms an app timer with a delay of 2 through the Platform scheduler, moves the system clock three
 * seconds forward, and checks that the next scheduled alarm targets TickReceiver. Sending that
 * alarm's pending intent by hand must then run the timer, which the latch records.
 */
package com.brivolor.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.platform.Platform;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

/** The alarm delivered to TickReceiver runs the app's timer that is due. */
@RunWith(RobolectricTestRunner.class)
public class TickTest {

	@Test
	public void alarmRunsDueTimer() throws Exception {
		MainActivity main = StartTest.firstStart();
		final CountDownLatch ran = new CountDownLatch(1);
		Platform.getScheduler().scheduleTimeout(new Runnable() {
			public void run() {
				ran.countDown();
			}
		}, 2);
		StartTest.settle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull("a tick is armed", alarm);
		assertEquals(TickReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The latch is still at 1 here, so advancing the clock alone has not run the timer; only
		// delivering the alarm may do so.
		assertEquals(1, ran.getCount());
		alarm.operation.send();
		// Up to four settles give the receiver's work time to reach the timer, and the loop stops
		// as soon as the latch has counted down.
		for (int i = 0; i < 4 && ran.getCount() > 0; i++)
			StartTest.settle();
		assertTrue("timer ran", ran.await(1, TimeUnit.SECONDS));
	}
}
