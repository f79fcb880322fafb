/*
 * Routes a chosen context-menu item to the fragment's handleContactMenuItem, together with the
 * contact the menu was built for; the payload is ignored.
 */
package com.brivolor.android.ui.contacts;

import android.view.MenuItem;

import com.brivolor.android.ui.MenuItemListener;

class ContextMenuItemListener implements MenuItemListener {
        final ContextMenuRunnable runnable;

        ContextMenuItemListener(ContextMenuRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onMenuItemSelected(MenuItem item, Object payload) {
            this.runnable.fragment.handleContactMenuItem(item, this.runnable.contact);
        }
    }
