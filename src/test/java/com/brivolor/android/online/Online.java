package com.brivolor.android.online;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.standin.server.StandInServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the going-online tests: the stand-in server on loopback and the app's first start against it. */
final class Online {

	/** Starts the stand-in on free loopback ports with this number pool. */
	static StandInServer start(String... pool) throws Exception {
		StandInServer server = new StandInServer(0, 0, 0, Arrays.asList(pool));
		server.start();
		return server;
	}

	/** The first start, with the stand-in's signalling and echo addresses typed into the setup screen. */
	static MainActivity firstStart(StandInServer server) {
		return StartTest.firstStart("localhost:" + server.getSipmPort(), "localhost:" + server.getEchoPort());
	}

	/** Lets the app run until the condition holds, for up to about 30 s. */
	static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 60 && !condition.getAsBoolean(); i++)
			StartTest.settle();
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
}
