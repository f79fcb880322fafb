/*
 * Handles taps on rows of the conversations list: a tap opens the conversation for the row's
 * contact, and a long press builds a context menu for the row. The MessageActionListener selection
 * methods have no effect here.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.messaging.MessageRequest;

public final class ConversationsSelectionListener extends Object implements MessageActionListener
{
	final ConversationsFragment fragment;

	public ConversationsSelectionListener(ConversationsFragment conversationsFragment)
	{
		this.fragment = conversationsFragment;
	}

	public void refreshActions()
	{
	}

	public void selectMessage(Message Message, boolean isChecked)
	{
	}

	public void selectMessage(Message Message, boolean isChecked, boolean useSemaphore)
	{
	}

	public void setSelectionStateCallback(SelectionStateCallback selectionStateCallback)
	{
	}

	public void onClick(View view)
	{
		Object selectedItemId = view.getTag();
		// The row's tag must hold a MessageRequest whose handle is a Contact; any other tag throws
		// ClassCastException.
		MessageRequest message = (MessageRequest)selectedItemId;
		this.fragment.openConversation((Contact)message.getHandle());
	}

	public boolean onLongClick(View view)
	{
		Menu menu = new ContextMenuBuilder(this.fragment.activity);

		menu.setQwertyMode(true);

		this.fragment.addContextMenuItems(menu, view);

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		return false;
	}
}
