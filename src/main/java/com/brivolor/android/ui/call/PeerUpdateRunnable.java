/*
 * Carries one Result to the UI thread and passes it to the manager's listener's onMessage.
 */
package com.brivolor.android.ui.call;

import com.brivolor.model.Result;

class PeerUpdateRunnable implements Runnable
{
	final UiThreadCallListener parent;

	final Result peer;
	
	PeerUpdateRunnable(UiThreadCallListener parent, Result peer)
		{
		this.parent = parent;

		this.peer = peer;
		}

	@Override
	public void run()
		{
		parent.manager.callListener.onMessage(peer);
		}
}
