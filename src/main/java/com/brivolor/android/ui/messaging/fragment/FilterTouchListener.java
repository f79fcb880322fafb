package com.brivolor.android.ui.messaging.fragment;

import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements View.OnTouchListener
{
	final FilteredMessagesFragmentBase fragment;

	FilterTouchListener(FilteredMessagesFragmentBase fragment)
	{
		this.fragment = fragment;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// Focus is enabled on the first touch down only; the edit text still handles the touch.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (!this.fragment.filterInput.isFocusable())) {
			this.fragment.filterInput.setFocusableInTouchMode(true);
			this.fragment.filterInput.requestFocus();
		}
		return false;
	}
}
