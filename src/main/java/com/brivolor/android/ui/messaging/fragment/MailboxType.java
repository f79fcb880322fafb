package com.brivolor.android.ui.messaging.fragment;

/**
 * The five mailboxes of the filter dialog; index is the row in the msg_filters list.
 */
enum MailboxType {
	IN(0), SENT(1), OUT(2), FAILED(3), DRAFT(4);

	final int index;

	MailboxType(int index) {
		this.index = index;
	}
}
