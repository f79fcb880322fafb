/*
 * Callback told when the selection state changes; the boolean carries the new state.
 */
package com.brivolor.android.ui.messaging.fragment;

public abstract interface SelectionStateCallback
{
	public abstract void onSelectionStateChanged(boolean status);
}
