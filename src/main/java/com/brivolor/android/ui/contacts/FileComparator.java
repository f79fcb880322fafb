/*
 * Comparator for file lists: compareToIgnoreCase puts "b.txt" after "A.txt", and names differing
 * only in case compare equal.
 */
package com.brivolor.android.ui.contacts;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, ignoring case.
 */
class FileComparator implements Comparator<File> {
        final FileBrowserActivity activity;

        FileComparator(FileBrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public int compare(File a, File b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }
