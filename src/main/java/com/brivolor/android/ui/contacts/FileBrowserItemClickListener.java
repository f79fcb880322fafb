/*
 * Handles taps in the file browser list. Tapping a directory enters it: the directory is pushed on
 * the activity's pathStack, the up button is enabled and the listing switches to it. Tapping a
 * file selects it and highlights its row alone. When okDisabled is set, OK is turned off on
 * entering a directory and back on once a file is chosen.
 */
package com.brivolor.android.ui.contacts;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.brivolor.resources.ColorResources;

import java.io.File;

class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserActivity activity;

    FileBrowserItemClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File)(parent.getItemAtPosition(position));
        // A path that is neither a directory nor a file, such as one deleted since listing, falls
        // through and is ignored.
        if (file.isDirectory()) {
            activity.pathStack.push(file);
            activity.upButton.setEnabled(true);
            activity.showDirectory(file);
            if (activity.okDisabled) {
                activity.okButton.setEnabled(false);
            }
        } else if (file.isFile()) {
            activity.selectedFile = file;
            // Only rows currently laid out are cleared, since getChildCount counts visible child
            // views, not every list item.
            for(int cnt = 0; cnt < parent.getChildCount(); ++cnt) {
                parent.getChildAt(cnt).setBackgroundColor(Color.TRANSPARENT);
                parent.getChildAt(cnt).setSelected(false);
            }

            view.setBackgroundColor(activity.getResources().getColor(ColorResources.brivolor_green));
            if (activity.okDisabled) {
                activity.okButton.setEnabled(true);
            }
        }
    }
}
