package com.brivolor.android.ui.messaging;

import com.brivolor.android.ui.messaging.fragment.SelectionStateCallback;
import com.brivolor.platform.Platform;

/**
 * Keeps the selection of a {@link MessageAdapter} in step with the
 * "select all" state.
 */
class SelectionChangeListener implements SelectionStateCallback {
	
	final MessageAdapter adapter;
	
	/**
	 * @param adapter the adapter whose selection is updated
	 */
	SelectionChangeListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Clears the adapter's selection. When everything is selected a
	 * {@link ReloadSelectionTask} is posted to select every message again,
	 * otherwise the fragment's actions are refreshed.
	 */
	@Override
	public void onSelectionStateChanged(boolean b) {
		// Clearing first means any message the posted task does not refill reads as unchecked on
		// its next bind.
		adapter.selection.clear();
		if (b)
			Platform.post(new ReloadSelectionTask(this));
		else
			adapter.fragment.refreshActions();
	}
}
