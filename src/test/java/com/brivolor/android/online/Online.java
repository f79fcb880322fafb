package com.brivolor.android.online;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.media.audio.AndroidAudioEngineV2;
import com.brivolor.android.media.audio.amr.AmrStats;
import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.ContactEditTest;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.call.InCallActivity;
import com.brivolor.android.ui.call.IncomingCallActivity;
import com.brivolor.android.ui.contacts.EditContactActivity;
import com.brivolor.platform.Platform;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;
import com.brivolor.voicecall.SecureVoiceSession;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps shared by the tests through the stand-in server: the server on loopback, the app's first start against it, calls between two instances. */
public final class Online {

	/**
	 * Starts the stand-in on free loopback ports with this number pool. The app reads the relay's
	 * port as a signed short, so the relay takes a free port below 32768.
	 */
	static StandInServer start(String... pool) throws Exception {
		int ripm;
		try (DatagramSocket probe = new DatagramSocket(20000 + new Random().nextInt(10000))) {
			ripm = probe.getLocalPort();
		}
		StandInServer server = new StandInServer(0, ripm, 0, Arrays.asList(pool));
		server.start();
		return server;
	}

	/** The first start, with the stand-in's signalling and echo addresses typed into the setup screen. */
	static MainActivity firstStart(StandInServer server) {
		return StartTest.firstStart("localhost:" + server.getSipmPort(), "localhost:" + server.getEchoPort());
	}

	/**
	 * Lets the app run until the condition holds, for up to about a minute: its clock goes on as real time
	 * does, and the alarms that fall due (the app's timer ticks) fire.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		ShadowAlarmManager alarms = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
		for (long end = System.nanoTime() + 60_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end;) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			for (ShadowAlarmManager.ScheduledAlarm a; (a = alarms.peekNextScheduledAlarm()) != null
					&& a.getTriggerAtMs() <= SystemClock.elapsedRealtime();)
				alarms.fireAlarm(a);
		}
		// Then the main thread finishes what the change set off (dialogs, notifications).
		ShadowLooper.idleMainLooper();
		return condition.getAsBoolean();
	}

	/** The alert dialog showing with this title, after waiting for it. */
	static AlertDialog dialog(String title) {
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof AlertDialog && d.isShowing()
						&& title.equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle())))
					found[0] = (AlertDialog) d;
			return found[0] != null;
		});
		assertNotNull("dialog " + title, found[0]);
		return found[0];
	}

	/** Accepts the stand-in's self-signed certificate in the security warning. */
	static void acceptCertificate(MainActivity main) {
		dialog(main.getString(com.brivolor.resources.StringResources.security_warning))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The number of the other instance once both are online at the stand-in. */
	static String otherNumber(StandInServer server) {
		assertTrue(waitFor(() -> GeneralSettings.getMyNumber() != null && server.getOnline().size() == 2));
		List<String> online = server.getOnline();
		return online.get(online.get(0).equals(GeneralSettings.getMyNumber()) ? 1 : 0);
	}

	/** Types the number on the dialler tab's keypad and presses dial. */
	static void dial(MainActivity main, String number) {
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
		StartTest.settle();
		int[] keys = { IdResources.dialler_zero, IdResources.dialler_one, IdResources.dialler_two, IdResources.dialler_three,
				IdResources.dialler_four, IdResources.dialler_five, IdResources.dialler_six, IdResources.dialler_seven,
				IdResources.dialler_eight, IdResources.dialler_nine };
		for (char digit : number.replace("+", "").toCharArray())
			main.findViewById(keys[digit - '0']).performClick();
		main.findViewById(IdResources.dialler_dialButton).performClick();
	}

	/** The intent that started this activity, after waiting for it. */
	static Intent started(Class<? extends Activity> activity) {
		Intent[] found = new Intent[1];
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName()))
					found[0] = i;
			return found[0] != null;
		});
		assertNotNull(activity.getSimpleName(), found[0]);
		return found[0];
	}

	/** Whether the call is in progress and secured: the key agreement is done and the call is in its in-call state. */
	static boolean inCall(VoiceCallManager voice) {
		SecureVoiceSession call = (SecureVoiceSession) voice.getCall();
		return call != null && call.isSecure() && call.supportsDtmf();
	}

	/** How many voice frames from the other side the audio engine has played in this call. */
	static int framesPlayed() {
		AmrStats stats = ((AndroidAudioEngineV2) Platform.getAudioEngine()).getAmrStats();
		return stats == null ? 0 : stats.frameCount;
	}

	/** The authorisation code line of a call screen, shown once the call is secured. */
	static String authCode(Activity screen) {
		return ((TextView) screen.findViewById(IdResources.call_peerAuthCode)).getText().toString();
	}

	/** Lets the app run for three seconds, as while a user talks or types, so that the other side sees the call too. */
	public static void pause() {
		long end = SystemClock.elapsedRealtime() + 3000;
		waitFor(() -> SystemClock.elapsedRealtime() > end);
	}

	/** Dials the number on the keypad and returns the call screen once the call is secured with frames both ways. */
	static InCallActivity call(MainActivity main, String number) {
		dial(main, number);
		InCallActivity call = Robolectric.buildActivity(InCallActivity.class, started(InCallActivity.class)).setup().get();
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		assertTrue(waitFor(() -> inCall(voice) && framesPlayed() > 0));
		return call;
	}

	/** Calls the number, talks once the call is secured, hangs up and saves the new peer under this name when asked. */
	public static void callAndSave(MainActivity main, String number, String name) {
		InCallActivity call = call(main, number);
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		pause();
		call.findViewById(IdResources.incall_btnHangup).performClick();
		assertTrue(waitFor(() -> voice.getCall() == null));
		save(name);
	}

	/** Answers the ringing call once it shows the call secured, and after the other side hangs up saves the caller under this name. */
	public static void answerAndSave(String name) {
		ringing().findViewById(IdResources.incoming_btnAccept).performClick();
		answeredUntilEnded();
		save(name);
	}

	/** After an answer: the in-call screen opens, the call is secured with frames both ways, and the other side ends it. */
	static void answeredUntilEnded() {
		Robolectric.buildActivity(InCallActivity.class, started(InCallActivity.class)).setup();
		VoiceCallManager voice = BrivolorApplication.getService().getVoice();
		assertTrue(waitFor(() -> inCall(voice) && framesPlayed() > 0));
		assertTrue(waitFor(() -> voice.getCall() == null));
	}

	/**
	 * The ringing screen, once it shows the call secured: a user answers only then (the app would
	 * otherwise take the answer before its own secured state and stop the call's start).
	 */
	static IncomingCallActivity ringing() {
		IncomingCallActivity ringing = Robolectric.buildActivity(IncomingCallActivity.class,
				started(IncomingCallActivity.class)).setup().get();
		String secured = ringing.getString(StringResources.callstatus_txt_active);
		assertTrue(waitFor(() -> ((TextView) ringing.findViewById(IdResources.call_statusText)).getText().toString().equals(secured)));
		return ringing;
	}

	/** Saves the new peer of the call that ended under this name, in the editor that the app opens. */
	static void save(String name) {
		EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class,
				started(EditContactActivity.class)).setup().get();
		ContactEditTest.fill(editor, name, "Test", null);
		assertTrue(waitFor(editor::isFinishing));
	}
}
