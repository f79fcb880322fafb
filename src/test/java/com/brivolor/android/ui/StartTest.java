/*
 * Drives the app's first start: SplashScreen's password dialog is filled until it accepts,
 * MainActivity is built from the intent the splash started, and the server and messaging setup
 * steps are completed. The test then checks the stored server settings, the three tabs and the
 * finished initialisation. settle is the shared way these tests let looper work and background
 * threads progress. firstStart is the common entry point that other tests call before working with
 * contacts, so its fixed password and addresses apply to all of them.
 */
package com.brivolor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolor.android.AppState;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.activity.SplashScreen;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app starts from its launcher, asks for a password, sets up and shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Lets the main looper and the app's background tasks run for a while. */
	public static void settle() {
		// Fifty rounds of draining the main looper and sleeping 10 ms, about half a second, give
		// background threads time to post results that a later round then runs. An interrupt fails
		// the test.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Settles first so the dialog is shown, then takes the last showing alert dialog that has the
	 * first password field.
	 */
	static AlertDialog typePassword(String first, String second) {
		settle();
		AlertDialog dialog = null;
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && shown.isShowing() && shown.findViewById(IdResources.pwd_first) != null)
				dialog = (AlertDialog) shown;
		assertNotNull("password dialog", dialog);
		((EditText) dialog.findViewById(IdResources.pwd_first)).setText(first);
		// A null second value leaves the confirmation field as it is.
		if (second != null)
			((EditText) dialog.findViewById(IdResources.pwd_second)).setText(second);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The dialog is returned so its trouble text can be read after a refused attempt, when it
		// stays open.
		return dialog;
	}

	static String trouble(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(IdResources.pwd_trouble)).getText().toString();
	}

	/**
	 * The activity that the given one started must be MainActivity.
	 */
	static Intent nextActivity(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** First start: a new password, the server setup and the messaging option, then MainActivity's tabs. */
	public static MainActivity firstStart() {
		return firstStart("localhost:5999", "localhost:5998");
	}

	/** The same first start, with the given signalling and echo server addresses (host:port). */
	public static MainActivity firstStart(String server, String echo) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// '12345' is refused with the length message and '123456' against '654321' with the
		// mismatch message; the same dialog stays showing until 'secret1' is typed twice.
		AlertDialog dialog = typePassword("12345", "12345");
		assertEquals(splash.getString(StringResources.password_length), trouble(dialog));
		typePassword("123456", "654321");
		assertEquals(splash.getString(StringResources.password_not_match), trouble(dialog));
		assertTrue(dialog.isShowing());
		typePassword("secret1", "secret1");

		// The settle after building lets the setup screen appear before the custom server option
		// and both address fields are used.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextActivity(splash)).setup().get();
		settle();
		main.findViewById(IdResources.setup_customServer).performClick();
		((EditText) main.findViewById(IdResources.setup_serverAddress)).setText(server);
		((EditText) main.findViewById(IdResources.setup_echoServerAddress)).setText(echo);
		main.findViewById(IdResources.setup_next).performClick();
		settle();
		// The messaging setup step is answered with its on option before moving on.
		main.findViewById(IdResources.msg_setup_on).performClick();
		main.findViewById(IdResources.msg_setup_next).performClick();
		settle();
		return main;
	}

	@Test
	public void firstStartSetsPasswordAndServersAndShowsTabs() {
		MainActivity main = firstStart();
		// The host:port strings given to firstStart are split, so localhost:5999 becomes host
		// localhost and port 5999.
		assertEquals("localhost", ServerSettings.getSipmHost());
		assertEquals(5999, ServerSettings.getSipmPort());
		assertEquals("localhost", ServerSettings.getEchoHost());
		assertEquals(5998, ServerSettings.getEchoPort());
		assertEquals(3, main.getSupportActionBar().getTabCount());
		// The crypto core was started and seeded from the microphone.
		for (int i = 0; i < 20 && !AppState.isInitComplete(); i++)
			settle();
		// The wait above allows up to twenty settle rounds, about ten seconds.
		assertTrue(AppState.isInitComplete());
		// Titles are compared in upper case, as the tab views show them.
		assertEquals(main.getString(StringResources.contacts).toUpperCase(), tabTitle(main, 0));
		assertEquals(main.getString(StringResources.dialler).toUpperCase(), tabTitle(main, 1));
		assertEquals(main.getString(StringResources.title_messaging).toUpperCase(), tabTitle(main, 2));
	}

	/**
	 * Reads the title text view inside the tab's custom view.
	 */
	static String tabTitle(MainActivity main, int index) {
		View tab = main.getSupportActionBar().getTabAt(index).getCustomView();
		return ((TextView) tab.findViewById(IdResources.tab_layout_title)).getText().toString();
	}
}
