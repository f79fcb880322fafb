package com.brivolor.android.ui.messaging.fragment;

import android.content.DialogInterface;

/**
 * Builds the mailbox mask from the checked rows and hands it to the dialog's callback.
 */
class OkListener implements DialogInterface.OnClickListener {
	final FilteredMessagesFragmentBase$FilterDialog dialog;

	OkListener(FilteredMessagesFragmentBase$FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		byte filterFlags = 0;
		for (MailboxType type : MailboxType.values()) {
			if (dialog.checkedItems[type.index]) {
				filterFlags |= FilteredMessagesFragmentBase.filterMasks.get(type).byteValue();
			}
		}
		dialog.callback.onFiltersChanged(filterFlags);
	}
}
