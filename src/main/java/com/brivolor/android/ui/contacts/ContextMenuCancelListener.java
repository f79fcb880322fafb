/*
 * When the contact context menu is cancelled, calls the activity's onLoad, and skips the call if
 * the fragment has lost its activity.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;

class ContextMenuCancelListener implements DialogInterface.OnCancelListener {
        final ContextMenuRunnable runnable;

        ContextMenuCancelListener(ContextMenuRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onCancel(DialogInterface arg0) {
            if (this.runnable.fragment.activity != null) {
                this.runnable.fragment.activity.onLoad();
            }
        }
    }
