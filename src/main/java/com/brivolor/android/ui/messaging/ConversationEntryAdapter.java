/*
 * Binds one message of a conversation into a chat-style row. It loads the Message at the cursor,
 * fills the header with a status label, day and time, and styles the body by read state. It aligns
 * the balloon frame left for inbox messages and right otherwise, and picks the frame's background
 * by mailbox. Both lookup tables are built once for the class and shared by every instance.
 */
package com.brivolor.android.ui.messaging;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.messaging.fragment.MessageActionListener;
import com.brivolor.platform.Platform;
import com.brivolor.platform.TimestampFormat;
import com.brivolor.resources.ColorResources;
import com.brivolor.resources.IdResources;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class ConversationEntryAdapter extends BaseMessageAdapter {
	/**
	 * Both maps are keyed by Byte mailbox values, so lookups must box with Byte.valueOf; a key
	 * boxed as Integer would never match.
	 */
	private static final Map balloonIds = Collections.unmodifiableMap(new BalloonIdMap());
	private static final Map statusLabels = Collections.unmodifiableMap(new StatusTextMap());
	
	public ConversationEntryAdapter(MessageManager service, Context context,int layout, Cursor cursor, boolean autoRequery, MessageActionListener fragment, View.OnClickListener clickListener) {
		super(service, context, layout, cursor, autoRequery, fragment, clickListener);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Message message = service.loadAtCursor(cursor);
		
		TextView header = (TextView)view.findViewById(IdResources.conversation_entry_header);
		
		Date date = message.getDateTime();
		String day = Platform.getScheduler().format(date, TimestampFormat.DAY_MONTH);
		String time = Platform.getScheduler().format(date, TimestampFormat.HOUR_MIN);
		
		TextView body = (TextView)view.findViewById(IdResources.conversation_entry_body);
		body.setText(message.getBody());
		
		boolean inbox = message.isInbox();
		
		// A mailbox outside the StatusTextMap keys gives a null label, which string concatenation
		// prints as the text null.
		header.setText((String)statusLabels.get(Byte.valueOf(message.getMailbox())) + ": " + day + " " + time);
		// Read, draft and outbox messages use normal text; any other message gets bold italic.
		if (message.isRead() || message.isDraft() || message.isOutbox())
			body.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
		else
			body.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		
		ImageView exclamationMark = (ImageView)view.findViewById(IdResources.conversation_entry_exclamation_mark);
		exclamationMark.setOnClickListener(clickListener);
		
		View frame = view.findViewById(IdResources.conversation_entry_frame_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)frame.getLayoutParams();
		// Both rules are set on every bind because rows are recycled, and a value of 0 clears a
		// rule left by a previous message. For example, an inbox row reused for an outgoing
		// message drops ALIGN_PARENT_LEFT and gains ALIGN_PARENT_RIGHT.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, inbox ? 1 : 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, inbox ? 0 : 1);
		
		// Tagging the mark with the message lets the shared clickListener tell which message was
		// tapped. The tag is cleared when the mark is hidden, so a recycled row holds no stale
		// message.
		if (message.getReservedBlob() != null) {
			exclamationMark.setVisibility(View.VISIBLE);
			exclamationMark.setTag(message);
		} else {
			exclamationMark.setVisibility(View.GONE);
			exclamationMark.setTag(null);
		}
		
		int color = BrivolorApplication.getInstance().getResources().getColor(ColorResources.black);
		header.setTextColor(color);
		body.setTextColor(color);
		
		body.setOnTouchListener(fragment);
		frame.setLayoutParams(params);
		// Unboxing throws NullPointerException for a mailbox byte that BalloonIdMap does not
		// contain.
		frame.setBackgroundResource(((Integer)balloonIds.get(Byte.valueOf(message.getMailbox()))).intValue());
		
		frame.setOnClickListener(fragment);
		frame.setOnLongClickListener(fragment);
		frame.setTag(message);
	}
}
