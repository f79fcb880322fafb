/*
 * Call setup before show. show closes any open dialog, cancels a pending build, then posts run to
 * the main looper. run reads the item titles in menu order, and onClick maps the picked index back
 * to the same menu item.
 */
package com.brivolor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;

/**
 * Shows a long-press menu as a list dialog of the menu's item titles. The dialog is built on the
 * UI thread after the current step, so items added right after show() are listed too.
 */
public class ContextMenuHelper implements DialogInterface.OnClickListener, Runnable {

    /**
     * Bound to the main looper, so run, and therefore the dialog, happens on the UI thread
     * whatever thread calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Activity activity;

    private Menu menu;

    private MenuItemListener itemListener;

    private DialogInterface.OnCancelListener cancelListener;

    private AlertDialog dialog;

    public void setup(Activity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    public void setItemListener(MenuItemListener listener) {
        this.itemListener = listener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        dismiss();
        handler.post(this);
    }

    @Override
    public void run() {
        // Skips silently when setup was not called, the activity is finishing, or the menu is
        // empty.
        if (activity == null || activity.isFinishing() || menu == null || menu.size() == 0) {
            return;
        }
        CharSequence[] titles = new CharSequence[menu.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.getItem(i).getTitle();
        }
        // The cancel listener may be null, in which case cancelling just closes the dialog.
        dialog = new AlertDialog.Builder(activity).setItems(titles, this).setOnCancelListener(cancelListener).create();
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (itemListener != null) {
            // which is the list index, equal to the menu index because titles were read in order;
            // the payload passed is always null.
            itemListener.onMenuItemSelected(menu.getItem(which), null);
        }
    }

    public void dismiss() {
        // Also cancels a posted run that has not built its dialog yet, so two dialogs never stack.
        handler.removeCallbacks(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
