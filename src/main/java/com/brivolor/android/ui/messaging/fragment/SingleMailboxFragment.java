/*
 * Filtered messages fragment limited to one mailbox; the given byte is stored as its filter flags.
 */
package com.brivolor.android.ui.messaging.fragment;

public class SingleMailboxFragment extends FilteredMessagesFragmentBase{

	public SingleMailboxFragment() {
	}

	public SingleMailboxFragment(byte mailbox){
		super();
		this.filterFlags = mailbox;
	}
}
