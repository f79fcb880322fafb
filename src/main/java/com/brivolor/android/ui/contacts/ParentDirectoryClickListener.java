/*
 * Goes up one level in the file browser by popping pathStack and showing the directory now on top.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

import java.io.File;

class ParentDirectoryClickListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    ParentDirectoryClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pathStack.pop();
        // At one entry the up button is disabled, so the last entry stays: [root, a] pops to
        // [root] and disables up.
        if (activity.pathStack.size() <= 1) {
            activity.upButton.setEnabled(false);
        }
        activity.showDirectory((File) activity.pathStack.peek());
    }
}
