/*
 * Reloads the messages cursor on the calling thread, then posts ApplyListCursorRunnable to the UI
 * thread if the activity is still live.
 */
package com.brivolor.android.ui.messaging.fragment;

class ReloadListRunnable implements Runnable
{
	final MessagesFragment fragment;

	ReloadListRunnable(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	public void run()
	{
		this.fragment.reloadCursor();

		if ((this.fragment.activity != null) && (!this.fragment.activity.isFinishing()))
			this.fragment.activity.runOnUiThread(new ApplyListCursorRunnable(this));
	}
}
