package com.brivolor.android.ui.messaging.fragment;

import android.content.DialogInterface;

/**
 * Keeps the dialog's checked rows in step with the list.
 */
class ChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final FilteredMessagesFragmentBase$FilterDialog dialog;

	ChoiceListener(FilteredMessagesFragmentBase$FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
		dialog.checkedItems[which] = isChecked;
	}
}
