/*
 * Builds and shows the context menu for one contact. It stores a fresh ContextMenuHelper in the
 * fragment's pendingTask and adds only the items the service allows for this contact. It then
 * wires item and cancel listeners back to the fragment.
 */
package com.brivolor.android.ui.contacts;

import android.view.Menu;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.MenuItemFactory;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.brivolor.android.ui.ContextMenuHelper;

class ContextMenuRunnable implements Runnable {
        final ContactFragment fragment;
        final Contact contact;

        ContextMenuRunnable(ContactFragment fragment, Contact contact) {
            this.fragment = fragment;
            this.contact = contact;
        }

        @Override
        public void run() {
            Menu menu = new ContextMenuBuilder(this.fragment.activity);
            menu.setQwertyMode(true);
            // The new helper replaces any earlier one in pendingTask, so the fragment holds only
            // the latest menu.
            this.fragment.pendingTask = new ContextMenuHelper();
            this.fragment.pendingTask.setup(this.fragment.activity, menu);
            if (this.fragment.getService().canMessage(this.contact)) {
                MenuItemFactory.createMenuItem(menu, 26);
            }

            if (this.fragment.getService().canCall(this.contact)) {
                MenuItemFactory.createMenuItem(menu, 3);
            }

            // These two items are added when addressBookState is null, or when its
            // getMediaStream() result does not equal this contact.
            if (this.fragment.addressBookState == null || (this.fragment.addressBookState == null || !this.fragment.addressBookState.getMediaStream().equals(this.contact))) {
                MenuItemFactory.createMenuItem(menu, 28);
                MenuItemFactory.createMenuItem(menu, 29);
            }

            this.fragment.pendingTask.setItemListener(new ContextMenuItemListener(this));
            this.fragment.pendingTask.setCancelListener(new ContextMenuCancelListener(this));
            // With no items added, the helper is set up but never shown.
            if (menu.size() > 0) {
                this.fragment.pendingTask.show();
            }
        }
    }
