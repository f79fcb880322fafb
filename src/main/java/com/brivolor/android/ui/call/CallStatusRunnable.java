/*
 * Carries one call state change to the UI thread and passes status and flag to the manager's
 * listener's onStateChanged.
 */
package com.brivolor.android.ui.call;

class CallStatusRunnable implements Runnable
{
	final UiThreadCallListener parent;

	final int status;
	final boolean flag;
	
	CallStatusRunnable(UiThreadCallListener parent, int status, boolean flag)
		{
		this.parent = parent;

		this.status = status;
		this.flag = flag;
		}

	@Override
	public void run()
		{
		parent.manager.callListener.onStateChanged(status, flag);
		}
}
