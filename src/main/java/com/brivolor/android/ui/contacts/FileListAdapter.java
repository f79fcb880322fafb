/*
 * Array adapter for the file browser that shows each File's name in a row. Directories are marked
 * by a trailing slash and a bold italic face.
 */
package com.brivolor.android.ui.contacts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;

import java.io.File;
import java.util.List;

class FileListAdapter extends ArrayAdapter<File> {
    final FileBrowserActivity activity;

    public FileListAdapter(FileBrowserActivity activity, Context context, List<File> objects) {
        super(context, LayoutResources.file_list_view, IdResources.filename_entry, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is passed in; otherwise a new file_list_view row is
        // inflated through the system LayoutInflater.
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)(this.getContext().getSystemService("layout_inflater"));
            view = vi.inflate(LayoutResources.file_list_view, null);
        }

        File file = (File)(this.getItem(position));
        // A null item leaves the row with whatever text it held before.
        if (file != null) {
            TextView nameView = (TextView)(view.findViewById(IdResources.filename_entry));
            if (file.isDirectory()) {
                // A directory named docs is shown as docs/.
                nameView.setText(file.getName() + "/");
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), 3);
            } else {
                nameView.setText(file.getName());
                // The normal face is set explicitly because a recycled row may still carry a
                // directory's bold italic face.
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        return view;
    }
}
