/*
 * Clears a contact's unread-message and unread-call flags, then calls updateUnreadFlags. Contacts
 * lacking feature 2 are left untouched.
 */
package com.brivolor.android.ui.messaging.fragment;

class ConversationRefresher implements Runnable
{
	final ConversationFragment fragment;

	ConversationRefresher(ConversationFragment conversationFragment)
	{
		this.fragment = conversationFragment;
	}

	public void run()
	{
		// mark read
		if (this.fragment.contact.hasFeature(2)) {
			this.fragment.contact.setUnreadMessage(false);
			this.fragment.contact.setUnreadCall(false);
			this.fragment.contact.updateUnreadFlags();
		}
	}
}
