package com.brivolor.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.online.Online;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.activity.SplashScreen;
import com.brivolor.android.ui.messaging.WriteMessageTest;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher as a user would (README: the start command) and writes a PNG of
 * each screen it reaches to target/screens. Password, server and echo server come from the system
 * properties password, server and echo; call, answer and message make it call or answer a second
 * instance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	static final File SCREENS = new File("target/screens");
	int shot;

	void png(View view, String name) throws Exception {
		StartTest.settle();
		SCREENS.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}

	void png(Activity activity, String name) throws Exception {
		png(activity.getWindow().getDecorView(), name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			png(dialog.getWindow().getDecorView(), name + "-dialog");
	}

	@Test
	public void start() throws Exception {
		String password = System.getProperty("password", "secret1");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		png(splash, "splash");
		StartTest.typePassword(password, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.nextActivity(splash)).setup().get();
		png(main, "server-setup");
		main.findViewById(IdResources.setup_customServer).performClick();
		((EditText) main.findViewById(IdResources.setup_serverAddress)).setText(System.getProperty("server", "localhost:5061"));
		((EditText) main.findViewById(IdResources.setup_echoServerAddress)).setText(System.getProperty("echo", "localhost:7"));
		main.findViewById(IdResources.setup_next).performClick();
		png(main, "messaging-setup");
		main.findViewById(IdResources.msg_setup_on).performClick();
		main.findViewById(IdResources.msg_setup_next).performClick();
		png(main, "contacts");
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
		png(main, "dialler");
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
		png(main, "messaging");
		// Against the stand-in server (README) the first connection warns of its self-signed certificate:
		// accept it, then wait for the number the server gives.
		for (int i = 0; i < 40 && GeneralSettings.getMyNumber() == null; i++) {
			StartTest.settle();
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d instanceof AlertDialog && main.getString(StringResources.security_warning)
						.equals(String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) d).getTitle()))) {
					png(main, "security-warning");
					((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
		}
		System.out.println("number: " + GeneralSettings.getMyNumber() + ", "
				+ BrivolorApplication.getService().getConnection().getConnectionState());
		// Two instances (README): -Dcall=NUMBER calls the other, which runs with -Danswer=true; both save
		// each other as a contact after the call, then -Dmessage=TEXT goes from the caller to the other.
		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		String call = System.getProperty("call"), text = System.getProperty("message");
		if (call != null) {
			Online.callAndSave(main, call, "Called");
			System.out.println("call: answered, secured with audio both ways, hung up");
			if (text != null) {
				Online.pause();
				Contact to = BrivolorApplication.getService().getContacts().findByNumber("+" + call.replace("+", ""));
				WriteMessageTest.write(to, text).findViewById(IdResources.left_button).performClick();
				Online.waitFor(() -> messaging.getFilteredMessagesCursor((byte) 8).getCount() > 0);
				System.out.println("message sent: " + (messaging.getFilteredMessagesCursor((byte) 8).getCount() > 0));
			}
		} else if (Boolean.getBoolean("answer")) {
			// Waits up to ten minutes for the call.
			for (int i = 0; i < 10 && BrivolorApplication.getService().getVoice().getCall() == null; i++)
				Online.waitFor(() -> BrivolorApplication.getService().getVoice().getCall() != null);
			Online.answerAndSave("Caller");
			System.out.println("call: answered, secured with audio both ways, ended by the caller");
			if (Online.waitFor(() -> messaging.getUnreadCount() > 0))
				System.out.println("message received: "
						+ WriteMessageTest.only(messaging.getFilteredMessagesCursor((byte) 1), messaging).getBody());
		}
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
