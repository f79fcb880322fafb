/*
 * Handles a tap on an entry in the contact picker dialog. It reads the contact at the tapped row,
 * toggles the soft keyboard, refreshes the edit screen's buttons and loads the chosen contact into
 * the activity through its own launching intent.
 */
package com.brivolor.android.ui.messaging.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.inputmethod.InputMethodManager;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.contacts.ContactsAdapter;

class ContactPickListener implements DialogInterface.OnClickListener
{
    final EditMessageActivity activity;
    final ContactsAdapter adapter;
    final ContactStore contacts;

    ContactPickListener(EditMessageActivity activity, ContactsAdapter adapter, ContactStore contacts)
    {
        this.activity = activity;
        this.adapter = adapter;
        this.contacts = contacts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The adapter item at the tapped index is cast to a Cursor and turned into a Contact by
        // the store; the same cursor is closed further down.
        Cursor cursor = (Cursor) adapter.getItem(which);
        Contact contact = contacts.contactFromCursor(cursor);
        
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            int flags = InputMethodManager.SHOW_FORCED;
            manager.toggleSoftInput(flags, 0);
        }
        
        activity.updateButtons();
        cursor.close();
         
        // The pick is stored as the CONTACT extra on the activity's own intent, so a later
        // refreshContact, which reads getIntent(), sees the same contact.
        Intent intent = activity.getIntent();
        intent.putExtra("CONTACT", contact);
        activity.loadContact(intent);
    }
}
