/*
 * Contract for list row handlers. It combines click, long-click and touch listening with message
 * selection, refreshing of actions, and a callback for selection changes.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.View;

import com.brivolor.android.messaging.Message;

public abstract interface MessageActionListener extends View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
	public abstract void refreshActions();

	public abstract void selectMessage(Message message, boolean isChecked);

	public abstract void selectMessage(Message message, boolean isChecked, boolean useSemaphore);

	public abstract void setSelectionStateCallback(SelectionStateCallback selectionStateCallback);
}
