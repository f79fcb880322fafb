/*
 * Binds each row of the contacts list by turning the cursor row into a descriptor through the
 * store and showing its name. Filtering goes through a ContactDefaultFilterProvider tied to the
 * same store.
 */
package com.brivolor.android.contacts;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.brivolor.model.Descriptor;
import com.brivolor.resources.IdResources;

import java.util.Objects;

/**
 * ListAdapter for the contacts screen.
 */
public class ContactsAdapter extends ResourceCursorAdapter {

    private final ContactStore repository;
    public ContactsAdapter(final ContactStore repository, final Context makeMeContext,
                           int layout, Cursor c, boolean setAutoRequery) {
        super(makeMeContext, layout, c, setAutoRequery);

        this.repository = repository;
        // requireNonNull runs after the superclass constructor, so a null store fails construction
        // here rather than at the first filter.
        setFilterQueryProvider(new ContactDefaultFilterProvider(
                Objects.requireNonNull(repository)));
   }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Builds a fresh descriptor on every bind, so each rebind of a row repeats the conversion.
        Descriptor contact = repository.contactFromCursor(cursor);

        TextView textView = (TextView) view.findViewById(IdResources.contactslist_simple_entry_name);
        textView.setText(contact.getName());
    }

}
