/*
 * Background job that reloads the message cursor and wraps it in an adapter chosen by the
 * fragment's filter mode. It then hands the adapter to AdapterUpdateCallback, which posts it to
 * the UI thread. The listeners passed in go to whichever adapter is built.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.os.Looper;
import android.view.View;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.messaging.BaseMessageAdapter;
import com.brivolor.android.ui.messaging.ConversationEntryAdapter;
import com.brivolor.android.ui.messaging.MessageAdapter;
import com.brivolor.resources.LayoutResources;

class LoadMessageListAdapterTask implements Runnable
{
	final MessagesFragment fragment;
	final MessageActionListener selectionListener;
	final View.OnClickListener clickListener;
	final AdapterUpdateCallback adapterCallback;

	LoadMessageListAdapterTask(MessagesFragment messagesFragment, MessageActionListener messageSelectionListener, View.OnClickListener onClickListener, AdapterUpdateCallback loadMessageListAdapterUpdateCallback)
	{
		this.fragment = messagesFragment;
		this.selectionListener = messageSelectionListener;
		this.clickListener = onClickListener;
		this.adapterCallback = loadMessageListAdapterUpdateCallback;
	}

	public void run()
	{
		this.fragment.reloadCursor();

		Logger.traceDebug("Get the adapter for " + (int) this.fragment.filterMode);

		if (Looper.myLooper() == null)
			Looper.prepare();

		BaseMessageAdapter adapter;

		// A null cursor after reloadCursor stops the load here with an error log, and no new
		// adapter is applied.
		if (this.fragment.listAdapterCursor == null) {
			Logger.errorMessage("listAdapterCursor is null in loadMessageListAdapter");
			return;
		}

		// Filter mode 0 shows conversation entries. Any other mode shows single messages filtered
		// by filterFlags, such as the mailbox byte given to SingleMailboxFragment.
		if (this.fragment.filterMode == 0)
			adapter = new ConversationEntryAdapter(this.fragment.messagingService, this.fragment.activity, LayoutResources.conversation_entry,
					this.fragment.listAdapterCursor, true, this.selectionListener, this.clickListener);
		else {
			adapter = new MessageAdapter(this.fragment.messagingService, this.fragment.activity, LayoutResources.message_entry, this.fragment.listAdapterCursor,
					true, this.selectionListener, this.clickListener, this.fragment.filterFlags);
		}
		this.adapterCallback.applyAdapter(adapter);
	}
}
