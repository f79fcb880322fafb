/*
 * Runs MailboxFragmentRunnable on the activity's UI thread, which reads this runnable's activity
 * and intent.
 */
package com.brivolor.android.ui.activity;

import android.content.Intent;

class IntentRunnable implements Runnable
{

	final MainActivity activity;
	final Intent intent;

	IntentRunnable(MainActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(
			new MailboxFragmentRunnable(this));
	}

}
