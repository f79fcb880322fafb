/*
 * On a press on a non-focusable filter field, makes the field focusable in touch mode and gives it
 * focus.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.MotionEvent;
import android.view.View;

class SearchFocusTouchListener implements View.OnTouchListener
{
	final ConversationsFragment fragment;

	SearchFocusTouchListener(ConversationsFragment conversationsFragment)
	{
		this.fragment = conversationsFragment;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (!this.fragment.filterEditText.isFocusable())) {
			this.fragment.filterEditText.setFocusableInTouchMode(true);
			this.fragment.filterEditText.requestFocus();
		}

		// Returns false so the field still handles the touch itself.
		return false;
	}
}
