/*
 * Common base for the call screens. It creates a CallSessionManager with itself as both activity
 * and call listener, attaches in onStart and finishes when no call exists. It detaches in
 * onDestroy before the superclass runs. It also turns the screen on over the lock screen, keeps
 * the newest intent, routes back to onBackPressed, and idles the audio engine when paused without
 * a call.
 */
package com.brivolor.android.ui.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.call.CallListener;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

public abstract class VoiceCallActivityBase extends BrivolorActivityBase implements CallListener,
		CallLifecycleListener {
	
	@Override
	public void onError(Result result, String device) {}
	
	protected CallSessionManager callHelper;

	public VoiceCallActivityBase() {
		super();
		callHelper = new CallSessionManager(this, this);
	}

	/**
	 * Do some lifecycle work that is common to all of the in-call
	 * activities. Mostly setting some window flags.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		lp.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
		lp.dimAmount = -1;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		callHelper.detachListener();
		super.onDestroy();
	}

	/**
	 * Routes the back key to {@link #onBackPressed}.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isFinishing()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return true;
			default:
				break;
			}
		}
		// Keys other than back, and every key while finishing, return false without reaching the
		// superclass.
		return false;
	}

	/**
	 * Setup for getting the next intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Without setIntent, getIntent would keep returning the intent that first started the
		// activity.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		if (callHelper.getActiveCall() == null) {
			Platform.getAudioEngine().ensureIdle();
		}
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!callHelper.attachListener()) {
			finish();
		}
	}
}
