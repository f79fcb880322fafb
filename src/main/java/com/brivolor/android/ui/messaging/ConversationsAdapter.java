/*
 * Binds conversation rows. For each cursor position it asks the message manager for a
 * MessageRequest carrying the contact, the latest message and two counts. From these it shows the
 * contact name, date, time, preview, mailbox icon and unread overlay. Filtering runs through a
 * ConversationFilterProvider built on the same manager. The mailbox icons and the no-contact label
 * are loaded when the class initializes, so the application instance must exist by then.
 */
package com.brivolor.android.ui.messaging;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.messaging.MessageRequest;
import com.brivolor.android.service.ConversationFilterProvider;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.messaging.fragment.ConversationsSelectionListener;
import com.brivolor.android.ui.messaging.fragment.MessageActionListener;
import com.brivolor.android.ui.widget.UnreadMessagesOverlaysView;
import com.brivolor.model.Descriptor;
import com.brivolor.platform.Platform;
import com.brivolor.platform.TimestampFormat;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class ConversationsAdapter extends ResourceCursorAdapter {
	private MessageManager service;
	private ConversationsSelectionListener fragment;
	private static final Map mailboxIcons;
	private static final String noContactLabel = BrivolorApplication.getInstance().getString(StringResources.no_contact);
	
	static {
		Resources resources = BrivolorApplication.getInstance().getResources();
		mailboxIcons = Collections.unmodifiableMap(new BalloonDrawableMap(resources));
	}
	
	public ConversationsAdapter(MessageManager service, Context context, int layout, Cursor cursor, boolean autoRequery, MessageActionListener fragment) {
		super(context, layout, cursor, autoRequery);
		this.service = service;
		// The cast throws ClassCastException unless the listener passed in also implements
		// ConversationsSelectionListener. bindView needs that interface for each row's click and
		// long-click handlers.
		this.fragment = (ConversationsSelectionListener) fragment;
		// requireNonNull throws NullPointerException here when no manager is given, rather than
		// later when a filter runs.
		this.setFilterQueryProvider(new ConversationFilterProvider(Objects.requireNonNull(service)));
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {		
		TextView dateView = (TextView)v.findViewById(IdResources.conversations_entry_date);
		TextView timeView = (TextView)v.findViewById(IdResources.conversations_entry_time);
		UnreadMessagesOverlaysView overlaysView = (UnreadMessagesOverlaysView)v.findViewById(IdResources.unread_messages_overlays);
		TextView nameView = (TextView)v.findViewById(IdResources.conversations_entry_name);
		ImageView mailboxView = (ImageView)v.findViewById(IdResources.conversations_entry_mailbox_icon);
		v.setOnLongClickListener(fragment);
		v.setOnClickListener(fragment);
		Message message = null;
		Descriptor contact = null;
		// The request bundles the row's contact through getHandle, its message, the count used as
		// unread and the limit passed on as pending.
		MessageRequest request = service.loadConversationAtCursor(cursor);
		contact = request.getHandle();
		message = request.getMessage();
		//without a known contact show the placeholder name
		if(contact == null || contact.getId() == -1) {
			nameView.setText(noContactLabel);
		} else {
			nameView.setText(contact.getName());
		}
		TextView messageView = null;
		// With no message, the date, time and preview views keep whatever text a recycled row
		// held. messageView also stays null, so the typeface block below is skipped.
		if(message != null) {	
			Date date = message.getDateTime();
			dateView.setText(Platform.getScheduler().format(date, TimestampFormat.DAY_MONTH));
			timeView.setText(Platform.getScheduler().format(date, TimestampFormat.HOUR_MIN));
			messageView = (TextView)v.findViewById(IdResources.conversations_entry_message_preview);
			messageView.setText(message.getBody());
		} else {
			Logger.errorMessage("No messages in a conversation");
		}
		// A mailbox byte outside the icon map's keys passes a null drawable, leaving the icon
		// empty.
		if(message != null)
			mailboxView.setImageDrawable((Drawable)mailboxIcons.get(Byte.valueOf(message.getMailbox())));
		int unread =  request.getCount();
		int pending = request.getLimit();
		if(messageView != null) {
			// Any unread count above zero makes the preview bold italic: 3 unread gives bold
			// italic, 0 gives normal.
			if(unread > 0) {
				messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			}
			else {
				messageView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
			}
			if(unread > 0) {
				messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			}
			else {
				messageView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
			}
		}

		// The overlay gets the contact, which may be null, along with both counts. The row's tag
		// is the whole request so click handlers can read it.
		overlaysView.setCounts(contact, unread, pending);
		v.setTag(request);
	}
}
