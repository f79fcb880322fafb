/*
 * Runs on the UI thread: clears the activity's content, shows a messages fragment chosen from the
 * parent intent's MAILBOX_ID byte extra, then resets the title to the application name.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.messaging.fragment.FilteredMessagesFragment;
import com.brivolor.android.ui.messaging.fragment.FilteredMessagesFragmentBase;
import com.brivolor.android.ui.messaging.fragment.SingleMailboxFragment;

class MailboxFragmentRunnable implements Runnable
{
	final IntentRunnable parent;

	MailboxFragmentRunnable(IntentRunnable parent)
		{
		this.parent = parent;
		}

	@Override
	public void run()
		{
		parent.activity.clearContent();

		byte mailboxId = parent.intent.getByteExtra(
			"MAILBOX_ID",
			(byte) 0);

		// Id 0, which is also the default when the extra is missing, gives
		// FilteredMessagesFragment; any other id, e.g. 3, gives SingleMailboxFragment(3).
		FilteredMessagesFragmentBase messages = (mailboxId == 0) ?
			new FilteredMessagesFragment() :
			new SingleMailboxFragment(mailboxId);

		parent.activity.showFragment(messages);
		parent.activity.setTitle(BrivolorApplication.appName);
		}
}
