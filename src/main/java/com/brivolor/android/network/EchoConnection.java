/*
 * Keeps a socket to the configured echo server and checks it by writing one byte and expecting
 * that same byte back, alone. It also sets the ping interval stored on the SipmClient config,
 * tracking charging and screen state through the power and screen receivers. While either is on,
 * the interval is 30; otherwise it is a clamped value derived from baseInterval. When the ping
 * interval is below 230, resetPolling and checkInterval start a new echo cycle through a
 * ConnectThread.
 */
package com.brivolor.android.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.brivolor.android.ServerSettings;
import com.brivolor.android.receiver.PowerChangeListener;
import com.brivolor.android.receiver.PowerChangedReceiver;
import com.brivolor.android.receiver.ScreenOffBroadcastReceiver;
import com.brivolor.android.receiver.ScreenOffListener;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.callstate.SipmClient;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Startable;
import com.brivolor.core.platform.api.Timeout;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class EchoConnection implements PowerChangeListener, ScreenOffListener, Startable {

	private final SipmClient config;
	private boolean charging;
	private boolean screenOn;

	public EchoConnection(final SipmClient config) {
		this.config = config;

		// Subscribe to screen on/off:
		ScreenOffBroadcastReceiver.addListener(this);

		// Set initial state:

		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);

		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		final ScreenOffBroadcastReceiver receiver = new ScreenOffBroadcastReceiver();

		BrivolorApplication.getInstance().registerReceiver(receiver, intentFilter);

		final PowerManager powerManager = (PowerManager) BrivolorApplication
				.getInstance().getSystemService(Context.POWER_SERVICE);

		this.screenOn = powerManager.isScreenOn();

		// Subscribe to power on/off:
		PowerChangedReceiver.addListener(this);

		// Set initial state:

		final Intent intent = BrivolorApplication.getInstance().registerReceiver(
				null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Registering a null receiver returns the sticky battery broadcast; EXTRA_PLUGGED defaults
		// to -1 when absent, and only AC or USB power counts as charging.
		final int plugged = intent.getIntExtra(
				BatteryManager.EXTRA_PLUGGED,
				-1);

		this.charging = plugged == BatteryManager.BATTERY_PLUGGED_AC
				|| plugged == BatteryManager.BATTERY_PLUGGED_USB;
	}

	boolean stopped;

	int maxInterval;

	int baseInterval;

	int interval;

	int backoffCount;

	Object lock = new Object();

	Timeout mediumTimer;

	Timeout slowTimer;

	Timeout fastTimer;
	
	/**
	 * Clamps to 30..240: 20 becomes 30, 60 stays 60 and 300 becomes 240.
	 */
	static int clampInterval(int interval) {
		// Valid range from 30 to 240
		interval = Math.max(30, interval);
		interval = Math.min(interval, 240);
		return interval;
	}

	private void resetInterval() {

		// Acts only when the configured ping interval is under 230. The cycle restarts with
		// interval at twice baseInterval, so a base of 30 gives 60, and an echo test thread is
		// then launched.
		if (getPingInterval() < 230) {
			
			// Start a new cycle:
			backoffCount = 0;
			maxInterval = 240;
			
			interval = baseInterval * 2;
			interval = clampInterval(interval);

			startEchoTest();
		}
	}

	/**
	 * Subtracts 10 before clamping, so a base of 30 gives 20 and then 30; charging or screen on
	 * overrides the result with 30.
	 */
	final void applyInterval() {

		// Adjust interval to respect buffer time:

		int interval = baseInterval - 10;
		interval = clampInterval(interval);

		// If we are charging then we want to minimise the time when we won't
		// be responding so make interval less than timeout:

		if (charging || screenOn) {
			config.setPingInterval(30);
		} else {
			config.setPingInterval(interval);
		}		
	}

	private int getPingInterval() {

		return config.getPingInterval();
	}

	/**
	 * Interval changes from power or screen events are applied only while the config reports a
	 * connection.
	 */
	private synchronized void refreshInterval() {
		
		if (config.isConnected()) {
			applyInterval();
		}
	}

	final void checkInterval() {
		final int pingInterval = getPingInterval();

		// Runs only when neither charging nor screen on; resetInterval repeats the under-230 check
		// itself.
		if (!charging && !screenOn) {

			if (pingInterval < 230) {
				resetInterval();
			}
		}
	}

	private Socket socket;

	private InputStream input;

	private OutputStream output;

	private long connectedAt;

	private long echoTime;

	/**
	 * Any result other than exactly one matching byte throws: -1 gives EOFException, while a
	 * different byte or extra readable bytes give IOException. echoTime is stamped once a byte
	 * arrives, before that byte is compared.
	 */
	final void echoTest() throws IOException {

		final OutputStream out = output;

		if (out != null) {
			out.write(0xbb);

			final InputStream in = input;

			// Read
			final int ret = in.read();

			if (ret == -1) {
				throw new EOFException("Connection closed");
			}

			Log.d("Talkvault", "ECr");
			echoTime = Platform.getScheduler().now();

			if ((byte) ret != (byte) 0xbb) {
				throw new IOException("Unexpected response: 0x"
						+ Integer.toString(ret & 255, 16));
			}

			if (in.available() != 0) {
				throw new IOException("Response too long");
			}
		} else {
			throw new IOException("OutputStream has been closed");
		}
	}

	final void startEchoTest() {
		new ConnectThread(this, "echoTestStart").start();
	}

	private void connect() throws IOException {
		// Both timestamps are cleared first so they describe only this attempt.
		connectedAt = 0L;
		echoTime = 0L;

		try {

			socket = new Socket(
					ServerSettings.getEchoHost(),
					ServerSettings.getEchoPort());

			// Blocking reads, including the wait for the echo reply, fail after 60000 ms without
			// data.
			socket.setSoTimeout(60000);

			final Socket s = socket;

			if (s == null) {
				throw new IOException("Connection failed");
			}
			connectedAt = Platform.getScheduler().now();

			input = s.getInputStream();
			output = s.getOutputStream();
			echoTest();
		} catch (final Throwable e) {
			// Any failure, checked or not, closes whatever was opened and is rethrown to the
			// caller.
			closeSocket();

			throw e;
		}
	}

	/**
	 * Each stream and the socket are closed separately, ignoring close errors, and each field is
	 * nulled, so ensureConnected opens a fresh socket next time.
	 */
	final void closeSocket() {

		final InputStream in = input;

		if (in != null) {
			try {
				in.close();
			} catch (final IOException e) {
			}
			input = null;
		}
		final OutputStream out = output;

		if (out != null) {
			try {
				out.close();
			} catch (final IOException e) {
			}
			output = null;
		}
		final Socket s = socket;

		if (s != null) {
			Platform.getScheduler().now();
			try {
				s.close();
			} catch (final IOException e) {
			}
			socket = null;
		}
	}

	final void ensureConnected() throws IOException {

		if (socket == null) {
			connect();
		}
	}

	@Override
	public void resetPolling() {

		// Resetting the base to 30 makes applyInterval set a ping interval of 30, which is under
		// 230, so resetInterval sets interval to 60 and starts an echo test.
		baseInterval = 30;

		applyInterval();

		resetInterval();
	}

	@Override
	public void onPowerChanged(final boolean charging) {

		this.charging = charging;

		refreshInterval();
	}

	@Override
	public void stop() {

		// Timers that were never created are skipped; the socket is closed last.
		this.stopped = true;

		if (this.mediumTimer != null) {
			this.mediumTimer.cancel();
		}
		if (this.slowTimer != null) {
			this.slowTimer.cancel();
		}
		if (this.fastTimer != null) {
			this.fastTimer.cancel();
		}

		closeSocket();
	}

	@Override
	public void onScreenChanged(final boolean screenOn) {

		this.screenOn = screenOn;

		refreshInterval();
	}
}
