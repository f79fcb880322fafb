package com.brivolor.android.ui.messaging;

import android.database.Cursor;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.messaging.fragment.MessagesFragment;

/**
 * Marks every message of the adapter's cursor as selected.
 */
class ReloadSelectionTask implements Runnable {
	
	final SelectionChangeListener owner;
	
	/**
	 * @param owner the listener whose adapter is updated
	 */
	ReloadSelectionTask(SelectionChangeListener owner) {
		this.owner = owner;
	}
	
	/**
	 * Walks the cursor, records each message as selected and tells the
	 * fragment about it, then refreshes the fragment's actions.
	 */
	@Override
	public void run() {
		Cursor c = owner.adapter.getCursor();
		// The fragment-wide lock is held while walking the cursor. An empty cursor selects nothing
		// but still refreshes the actions.
		synchronized (MessagesFragment.lock) {
			if (c.moveToFirst()) {
				do {
					Message m = new Message(c);
					owner.adapter.selection.put(m.getMessageId(), true);
					// The three-argument call is used for each row, and actions are refreshed once
					// after the loop.
					owner.adapter.fragment.selectMessage(m, true, false);
				} while (c.moveToNext());
			}
		}
		owner.adapter.fragment.refreshActions();
	}
}
