/*
 * Click handler that finishes the import activity it was built with, whichever view was clicked.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
        final ImportContactsActivity activity;

        FinishActivityListener(ImportContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }
