package com.brivolor.android.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.brivolor.android.contacts.AudioStateMarker;
import com.brivolor.android.contacts.ContactFilterProvider;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.contacts.ContactWithConversation;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.widget.UnreadMessagesOverlaysView;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.model.Descriptor;

import java.util.Objects;
import java.util.Vector;

/**
 * Binds contact rows from a cursor. Views are recycled, so every branch sets visibility explicitly
 * instead of relying on the previous state.
 */
public class ContactListAdapter extends ResourceCursorAdapter {

    /**
     * A single listener instance is shared by every dial button.
     */
    private static final View.OnTouchListener touchListener;
    private final ContactStore contacts;

    /**
     * Holds every dial button bound so far so that setDialButtonsVisible can reach the ones
     * already on screen.
     */
    private Vector dialButtons;
    private boolean dialButtonsEnabled;

    ContactItemClickListener contactListener;

    ContactClickListener conversationListener;

    static {
        touchListener = new TouchHighlightListener();
    }

    public ContactListAdapter(BrivolorService context, int layout, Cursor c,
                              boolean autoRequery, AudioStateMarker contactMarker, AudioStateMarker conversationMarker) {
        super(context, layout, c, autoRequery);
        dialButtonsEnabled = true;
        dialButtons = new Vector();
        contacts = context.getContacts();
        // The markers must really be these listener types or a ClassCastException is thrown. A
        // null contactMarker is allowed, and then no dial buttons are bound.
        this.contactListener = (ContactItemClickListener) contactMarker;
        this.conversationListener = (ContactClickListener) conversationMarker;
        // Filter queries go through the contact store. requireNonNull makes construction fail if
        // the service has no store.
        setFilterQueryProvider(new ContactFilterProvider(Objects.requireNonNull(contacts)));
    }

    private void bindDialButton(View v, Descriptor contact) {
        ImageButton button = (ImageButton) v
                .findViewById(IdResources.contactslist_entry_dialButton);
        // For these contacts the button is hidden and gets no listener or tag.
        if (contact.isNumberWithheld()) {
            button.setVisibility(View.INVISIBLE);
        } else {
            // New rows follow the current flag so they match any earlier setDialButtonsVisible
            // call.
            if (dialButtonsEnabled) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.INVISIBLE);
            }
            button.setOnClickListener(contactListener);
            button.setTag(contact);
            dialButtons.add(button);
            // Transparent background. Touch feedback comes from touchListener instead.
            button.setBackgroundColor(0x00000000);
            button.setOnTouchListener(touchListener);
        }
        // Long-pressing the row goes to contactListener whether or not a dial button is shown.
        v.setOnLongClickListener(contactListener);
        v.setTag(contact);
    }

    public void setDialButtonsVisible(boolean visible) {
        final int count = dialButtons.size();
        for (int i = 0; i < count; i++) {
            ((ImageButton) dialButtons.elementAt(i)).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        // Stored so that rows bound later start in the same state.
        this.dialButtonsEnabled = visible;
    }

    final View.OnClickListener messageClickListener = new EditContactClickListener(this);

    final View.OnClickListener newMessageClickListener = new OpenConversationClickListener(this);

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new wrapper is built over the cursor's current row on every bind.
        ContactWithConversation contact = new ContactWithConversation(cursor, contacts);

        TextView nameView = (TextView) view
                .findViewById(IdResources.contactslist_entry_name);
        nameView.setText(contact.getName());

        ViewGroup messageInfoContainer = (ViewGroup) view.findViewById(IdResources.contactslist_entry_message_info_layout);
        // The tag lets the click listeners find the contact for this row.
        messageInfoContainer.setTag(contact);

        ImageView message
                = (ImageView) view.findViewById(IdResources.contactslist_entry_message_info_new_message_button);
        if (BrivolorApplication.getService().canMessage(contact)) {
            messageInfoContainer.setVisibility(View.VISIBLE);
            UnreadMessagesOverlaysView unread
                    = (UnreadMessagesOverlaysView) view.findViewById(IdResources.unread_messages_overlays);
            // With nothing unread the plain envelope uses messageClickListener. With unread items
            // the counts are shown and newMessageClickListener is used.
            if (!contact.hasUnread()) {
                unread.setVisibility(View.INVISIBLE);
                message.setImageResource(DrawableIds.envelope_new_message);
                messageInfoContainer.setOnClickListener(messageClickListener);
            } else {
                unread.setVisibility(View.VISIBLE);
                unread.setCounts(contact, contact.getCallCount(), contact.getMessageCount());
                message.setImageResource(DrawableIds.envelope_contactslist);
                messageInfoContainer.setOnClickListener(newMessageClickListener);
            }

        } else {
            // GONE, not INVISIBLE, so the row gives up the space.
            messageInfoContainer.setVisibility(View.GONE);
        }

        if (contactListener != null) {
            bindDialButton(view, contact);
        }

        ImageView untrusted = (ImageView) view
                .findViewById(IdResources.contactslist_entry_trusted);
        // The marker shows unless the peer is known.
        untrusted.setVisibility(contact.isPeerKnown() ? View.GONE : View.VISIBLE);
    }


}
