package com.brivolor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.activity.SplashScreen;
import com.brivolor.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J1 and J2: the app starts from its launcher, asks for a password and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static AlertDialog typePassword(String first, String second) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("password dialog", dialog);
		((EditText) dialog.findViewById(IdResources.pwd_first)).setText(first);
		EditText second_ = dialog.findViewById(IdResources.pwd_second);
		if (second_ != null)
			second_.setText(second);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	static String trouble(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(IdResources.pwd_trouble)).getText().toString();
	}

	@Test
	public void firstStartCreatesPasswordAndOpensMainActivity() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog dialog = typePassword("12345", "12345");
		assertTrue(trouble(dialog), dialog.isShowing());
		typePassword("123456", "654321");
		assertTrue(dialog.isShowing());
		typePassword("secret1", "secret1");
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
