package com.brivolor.android.ui;

import static com.brivolor.android.ui.StartTest.firstStart;
import static com.brivolor.android.ui.StartTest.nextActivity;
import static com.brivolor.android.ui.StartTest.trouble;
import static com.brivolor.android.ui.StartTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.activity.SplashScreen;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A later start asks for the password and opens the encrypted database only with the right one. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	@Test
	public void laterStartRefusesWrongPasswordAndOpensWithTheRightOne() {
		MainActivity main = firstStart();
		// A later start, as in a new process: only the key kept in memory is gone.
		SecureContactsDatabase.databaseKey = null;
		assertTrue(SecureContactsDatabase.isDatabaseEncrypted(main));
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog dialog = typePassword("wrong-password", null);
		assertEquals(main.getString(StringResources.invalid_password), trouble(dialog));
		typePassword("secret1", null);
		nextActivity(splash);
	}
}
