package com.brivolor.android.ui.contacts;

import android.view.MenuItem;

import menus.dialog.MenuItemListener;

class ContextMenuItemListener implements MenuItemListener {
        final ContextMenuRunnable runnable;

        ContextMenuItemListener(ContextMenuRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onMenuItemSelected(MenuItem item, Object payload) {
            // The payload is ignored; the contact captured when the menu was built is used.
            ContactFragment.handleContactMenuItem(this.runnable.fragment, item, this.runnable.contact);
        }
    }
