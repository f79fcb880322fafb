/*
 * Hands a finished list adapter from a background loader to the UI thread. The adapter is dropped
 * when the fragment's activity is gone or finishing.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.widget.ResourceCursorAdapter;

class AdapterUpdateCallback
{
	final MessagesFragment fragment;

	AdapterUpdateCallback(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	public void applyAdapter(ResourceCursorAdapter adapter)
	{
		if ((this.fragment.activity == null) || (this.fragment.activity.isFinishing()))
			return;
		this.fragment.activity.runOnUiThread(new SetAdapterRunnable(this, adapter));
	}
}
