/*
 * Binds one conversations-list row to its context menu. A chosen item's id and the bound
 * MessageRequest are forwarded to the fragment's performAction, and the second callback argument
 * is ignored.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.MenuItem;

import com.brivolor.android.messaging.MessageRequest;
import com.brivolor.android.ui.MenuItemListener;

class MenuItemClickHandler implements MenuItemListener
{
	final ConversationsFragment fragment;
	final MessageRequest item;

	MenuItemClickHandler(ConversationsFragment conversationsFragment, MessageRequest Message)
	{
		this.fragment = conversationsFragment;
		this.item = Message;
	}

	public void onMenuItemSelected(MenuItem menuItem, Object efs)
	{
		this.fragment.performAction(menuItem.getItemId(), this.item);
	}
}
