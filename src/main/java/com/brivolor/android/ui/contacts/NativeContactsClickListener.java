package com.brivolor.android.ui.contacts;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the native contact picker. Request code 0 is the one onActivityResult handles.
 */
class NativeContactsClickListener implements View.OnClickListener {
        final EditContactActivity activity;

        NativeContactsClickListener(EditContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
        }
    }
