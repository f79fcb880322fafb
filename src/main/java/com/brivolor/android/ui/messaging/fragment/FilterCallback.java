package com.brivolor.android.ui.messaging.fragment;

/**
 * Receives the mailbox mask chosen in the filter dialog.
 */
interface FilterCallback {
	void onFiltersChanged(byte filterFlags);
}
