/*
 * Button listener that only dismisses the filter dialog it was built with; which button was
 * pressed is ignored.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final FilteredMessagesFragmentBase$FilterDialog dialog;

	CancelListener(FilteredMessagesFragmentBase$FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismiss();
	}
}
