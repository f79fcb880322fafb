/*
 * Shows one message's long-press menu when run, and sends the picked item back to the fragment.
 * run() fills the menu through the fragment's actionHelper and registers itself as the item
 * listener. onMenuItemSelected then calls performAction with the item id and the message captured
 * at construction.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.Menu;
import android.view.MenuItem;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.MenuItemListener;

/**
 * Shows the long-press menu of one message; a picked item runs the fragment's action for it.
 */
class MessageMenuRunnable implements Runnable, MenuItemListener {
    final MessagesFragment fragment;
    final Menu menu;
    final Message message;

    MessageMenuRunnable(MessagesFragment fragment, Menu menu, Message message) {
        this.fragment = fragment;
        this.menu = menu;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.actionHelper.setup(fragment.activity, menu);
        fragment.actionHelper.setItemListener(this);
        // A menu left empty after setup is not shown at all.
        if (menu.size() > 0) {
            fragment.actionHelper.show();
        }
    }

    @Override
    public void onMenuItemSelected(MenuItem item, Object payload) {
        fragment.performAction(item.getItemId(), message);
    }
}
