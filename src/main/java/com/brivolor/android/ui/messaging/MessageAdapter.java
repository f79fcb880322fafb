/*
 * Lists messages with a per-row checkbox and remembers each message's checked state by message id
 * across row recycling. bindView seeds or restores that state and reports it to the listener,
 * while onClick records the user's toggles. Filtering runs through a FilteredMessageCursorProvider
 * fixed to one mailbox type. The adapter's SelectionChangeListener is handed to the listener, so a
 * select-all change clears and refills the selection map.
 */
package com.brivolor.android.ui.messaging;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.FilteredMessageCursorProvider;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.messaging.fragment.MessageActionListener;
import com.brivolor.model.Descriptor;
import com.brivolor.platform.Platform;
import com.brivolor.platform.TimestampFormat;
import com.brivolor.resources.IdResources;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MessageAdapter extends BaseMessageAdapter implements View.OnClickListener {
	private static final Map gradients = Collections.unmodifiableMap(new GradientMap());
	private static final Map smallBalloons = Collections.unmodifiableMap(new BalloonSmallIdMap());
	
	/**
	 * Maps message id to Boolean. It is package-visible because SelectionChangeListener and
	 * ReloadSelectionTask clear and refill it.
	 */
	HashMap selection = new HashMap();
	private SelectionChangeListener selectionListener = new SelectionChangeListener(this);
	
	public MessageAdapter(MessageManager service, Context context, int layout, Cursor cursor, boolean autoRequery, MessageActionListener fragment, View.OnClickListener clickListener, byte filterByMailbox) {
		super(service, context, layout, cursor, autoRequery, fragment, clickListener);
		FilteredMessageCursorProvider provider = new FilteredMessageCursorProvider(Objects.requireNonNull(service));
		provider.setFilterType(filterByMailbox);
		this.setFilterQueryProvider(provider);
		// Registers the callback with the listener; its select-all handling works on this
		// adapter's selection map and fragment.
		fragment.setSelectionStateCallback(selectionListener);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Message message = service.loadAtCursor(cursor);
		Descriptor contact = message.getContact();
		TextView timestamp = (TextView)view.findViewById(IdResources.message_entry_date_time);
		CheckBox selected = (CheckBox)view.findViewById(IdResources.message_entry_selected);
		boolean checked;
		// A message id seen for the first time is stored as unchecked, so later binds of the same
		// message restore whatever the user last chose.
		if (selection.get(message.getMessageId()) == null) {
			selection.put(message.getMessageId(), false);
			checked = false;
		} else {
			checked = (boolean) selection.get(message.getMessageId());
		}
		// The listener hears the state on every bind, not only when the box is clicked.
		fragment.selectMessage(message, checked);
		// setChecked is called only when the box differs from the stored state, which avoids a
		// redundant update on a recycled row.
		if (selected.isChecked() ^ checked)
			selected.setChecked(checked);
		
		selected.setOnClickListener(this);
		selected.setEnabled(true);
		
		ImageView exclamationMark = (ImageView)view.findViewById(IdResources.message_entry_exclamation_mark);
		exclamationMark.setOnClickListener(clickListener);
		
		Date date = message.getDateTime();
		
		if (message.getReservedBlob() != null) {
			exclamationMark.setVisibility(View.VISIBLE);
			exclamationMark.setTag(message);
		}
		else {
			exclamationMark.setVisibility(View.GONE);
			exclamationMark.setTag(null);
		}
		
		timestamp.setText(Platform.getScheduler().format(date, TimestampFormat.DAY_MONTH) + " "
				+ Platform.getScheduler().format(date, TimestampFormat.HOUR_MIN));
		
		TextView name = (TextView)view.findViewById(IdResources.message_entry_name);
		name.setText(contact != null ? contact.getName() : "");
		
		// Unboxing throws NullPointerException for a mailbox byte that BalloonSmallIdMap does not
		// contain.
		int balloonId = ((Integer)smallBalloons.get(Byte.valueOf(message.getMailbox()))).intValue();
		ImageView icon = (ImageView)view.findViewById(IdResources.message_entry_mailbox_icon);
		icon.setImageResource(balloonId);
		
		TextView preview = (TextView)view.findViewById(IdResources.message_entry_message_preview);
		preview.setText(message.getBody());
		
		if (message.isRead() || message.isDraft() || message.isOutbox())
			preview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
		else
			preview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		
		View moreInfoView = view.findViewById(IdResources.message_entry_info_container);
		moreInfoView.setOnLongClickListener(fragment);
		// Every row uses the key-31 gradient, whatever its mailbox.
		moreInfoView.setBackgroundResource(((Integer)gradients.get(Byte.valueOf((byte)31))).intValue());
		moreInfoView.setOnClickListener(fragment);
		moreInfoView.setTag(message);
	}

	@Override
	public void onClick(View v) {
		// Relies on the row layout placing the checkbox two levels below a view whose tag is this
		// row's Message; otherwise the cast or the getMessageId call fails.
		Message m = (Message)((View)v.getParent().getParent()).getTag();
		boolean checked = ((CheckBox) v).isChecked();
		long messageId = m.getMessageId();
		// Storing the click in the map keeps the choice when the row scrolls away and is bound
		// again.
		selection.put(messageId, checked);
		fragment.selectMessage(m, checked);
	}
}
