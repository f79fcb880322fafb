/*
 * Asks the fragment's activity to rebuild its options menu through the support library, and does
 * nothing when no activity is attached.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.support.v4.app.ActivityCompat;

class InvalidateOptionsMenuRunnable implements Runnable
{
	final MessagesFragment fragment;

	InvalidateOptionsMenuRunnable(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	public void run()
	{
		if (this.fragment.activity != null)
			ActivityCompat.invalidateOptionsMenu(this.fragment.activity);
	}
}
