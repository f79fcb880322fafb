package com.brivolor.android.online;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivolor.android.ServerSettings;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.StringResources;
import com.brivolor.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The connection check reaches the echo server set up, and reports it when the echo server is down. */
@RunWith(RobolectricTestRunner.class)
public class EchoCheckTest {

	@Test
	public void echoCheckSucceedsThenFailsWhenTheServerIsDown() throws Exception {
		StandInServer server = Online.start("1004");
		MainActivity main = Online.firstStart(server);
		StartTest.settle();
		String failed = main.getString(StringResources.sipm_echo_server_connection_failed);
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));

		server.stopEcho();
		// The connection settings store a new echo address; the app checks it at once.
		ServerSettings.setEchoHost("127.0.0.1");
		assertTrue(Online.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed)));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("127.0.0.1 (" + server.getEchoPort() + ")"));
		server.stop();
	}
}
