/*
 * Runs a ShowConversationsRunnable, given this runnable as its parent, on the activity's UI
 * thread.
 */
package com.brivolor.android.ui.activity;

class MainUiRunnable implements Runnable
{
	final MainActivity activity;

	MainUiRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(
			new ShowConversationsRunnable(this));
	}
}
