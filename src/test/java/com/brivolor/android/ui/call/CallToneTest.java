/*
 * Checks the call-progress tones on the app's live audio engine after a first start, reading its
 * private player and state by reflection. Robolectric's media player is told each tone lasts 400
 * ms. The clock is then advanced past that, so the busy tone's completion can return the engine to
 * idle.
 */
package com.brivolor.android.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.brivolor.android.media.audio.AndroidAudioEngineV2;
import com.brivolor.android.ui.StartTest;
import com.brivolor.platform.Platform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The call-progress tones through the app's audio engine: the securing tone loops until the busy tone
 * replaces it; the busy tone plays once and, when it ends, the engine is idle again.
 */
@RunWith(RobolectricTestRunner.class)
public class CallToneTest {
	/**
	 * Runs after each test so the Robolectric reset that follows does not hang on a Choreographer
	 * left on a worker thread.
	 */
	@After
	public void tearDown() throws ReflectiveOperationException {
		CallHelp.forgetWorkerChoreographers();
	}

	/**
	 * Reads the engine's private player field by reflection; it is null once the engine is idle,
	 * as the last assertions check.
	 */
	static MediaPlayer player(AndroidAudioEngineV2 engine) {
		return ReflectionHelpers.getField(engine, "player");
	}

	/**
	 * States are compared by their class's simple name, so renaming a state class breaks these
	 * assertions.
	 */
	static String state(AndroidAudioEngineV2 engine) {
		Object state = engine.currentState();
		return state.getClass().getSimpleName();
	}

	@Test
	public void securingToneLoopsThenBusyTonePlaysOnceBackToIdle() {
		// MediaInfo(400, 0) gives every source a 400 ms duration and no preparation delay, so
		// playback starts on the next settle.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		StartTest.firstStart();
		AndroidAudioEngineV2 engine = (AndroidAudioEngineV2) Platform.getAudioEngine();

		engine.playSecuringTone();
		StartTest.settle();
		assertEquals("SecuringTonePlayer", state(engine));
		assertTrue(player(engine).isPlaying());
		assertTrue(player(engine).isLooping());

		engine.playBusyTone();
		StartTest.settle();
		assertEquals("BusyToneState", state(engine));
		// Keeps the busy player so its shadow can still be checked after the engine has dropped
		// it.
		MediaPlayer busy = player(engine);
		assertTrue(busy.isPlaying());
		assertTrue(!busy.isLooping());

		// Advancing the main looper by 1 s passes the 400 ms duration, so the busy tone completes
		// and the engine leaves the busy state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartTest.settle();
		assertEquals("IdleState", state(engine));
		assertNull(player(engine));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(busy).getState());
	}
}
