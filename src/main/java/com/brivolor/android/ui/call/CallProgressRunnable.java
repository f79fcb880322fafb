/*
 * Carries one progress report to the UI thread and passes it to the manager's listener's onReport.
 */
package com.brivolor.android.ui.call;

class CallProgressRunnable implements Runnable

	{
	
	final UiThreadCallListener parent;

	final String message;
	final double progress;
	
	CallProgressRunnable(UiThreadCallListener parent, double progress, String message)
		{
		this.parent = parent;

		this.progress = progress;
		this.message = message;
		}

	@Override
	public void run()
		{
		parent.manager.callListener.onReport(progress, message);
		}
}
