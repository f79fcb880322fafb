/*
 * Lists messages narrowed by a typed query and by the mailbox bits in filterFlags, and adds menu
 * actions for select-all, the filter dialog and composing. onCreate sets a fixed conversationId
 * and a nonzero filterMode before the base builds the view. onCreateView then binds the filter
 * field, and reloadCursor queries the message manager with that text and the flags. Action IDs not
 * handled here fall through to MessagesFragment.performAction. The fragment is registered for
 * preference changes in onStart and onResume and unregistered in onPause.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.AppPreferences;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.MenuItemFactory;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

import java.util.Collections;
import java.util.Map;

public class FilteredMessagesFragmentBase extends MessagesFragment implements
		OnSharedPreferenceChangeListener {
	EditText filterInput;

	/**
	 * The static initializer resolves this once, on first class load, so the application service
	 * and its messaging manager must already exist then; all instances share it.
	 */
	private static MessageManager messageService = BrivolorApplication.getService().getMessaging();

	/**
	 * True makes the select-all action clear the selection on its next toggle, and it picks the
	 * select_all title in onPrepareOptionsMenu.
	 */
	private boolean allSelected = true;

	/**
	 * Read-only map from each mailbox type to its bit mask; FilterDialog sizes its checkbox array
	 * from this map and reads the masks from it.
	 */
	static final Map<MailboxType, Byte> filterMasks = Collections.unmodifiableMap(new MailboxFlagsMap());

	@Override
	public void addMessageMenuItems(Menu menu, Message message) {
		if (message != null) {
			byte mb = message.getMailbox();
			Contact contact = message.getContact();

			// Resend and reply are offered only for a contact that is known, not withheld, not
			// new, and reports feature 2.
			if (contact != null && !contact.isNumberWithheld() && !contact.isNew()
					&& contact.hasFeature(2)) {

				// Item 24 maps to resend in the base performAction; it needs mailbox 8 or 16 and a
				// stored blob, which showSendError also decodes.
				if ((mb == 8 || mb == 16)
						&& message.getReservedBlob() != null) {
					MenuItemFactory.createMenuItem(menu, 24);
				}

				if (mb == 1) {
					MenuItemFactory.createMenuItem(menu, 22);
				}

			}

			if (message.isDraft()) {
				MenuItemFactory.createMenuItem(menu, 28);
			} else {
				MenuItemFactory.createMenuItem(menu, 16);
				if (!message.isOutbox()) {
					MenuItemFactory.createMenuItem(menu, 23);
				}
			}

			// Item 18 marks older messages read; it appears only when bit 0x01 is set and the
			// message is not older than the manager's older-unread time, e.g. unread time 1000 and
			// message time 1500 adds it.
			if ((filterFlags & (byte) 0x01) > 0
					&& messageService.getOlderUnreadTime() <= message
							.getDateTime().getTime()) {
				MenuItemFactory.createMenuItem(menu, 18);
			}

			// The base then adds the contact, delete and send-now items.
			super.addMessageMenuItems(menu, message);
		}
	}

	@Override
	public void onMessageSelected(Message msg) {
		// A draft opens the editor (28); any other message is read (16).
		performAction(msg.isDraft() ? 28 : 16, msg);
	}

	@Override
	public boolean performAction(int actionId, Message message) {
		// Any Throwable is logged and true is still returned for the IDs handled here; unknown IDs
		// go to the base, which returns false for IDs it does not know.
		try {
			switch (actionId) {
			case 5:
				openContact(message.getContact());
				break;
			case 8:
				messageService.deleteAllMessagesInViews(filterFlags);
				break;
			case 13:
				toggleSelectAll();
				break;
			case 14:
				messageService.sendAll();
				break;
			case 27:
				messageService.editNew(null);
				break;
			case 34:
				showFilterDialog();
				break;
			default:
				return super.performAction(actionId, message);
			}
		} catch (Throwable t) {
			Logger.error("Unable to perform messaging action.", t);
		}

		return true;
	}

	@Override
	public void updateMenuVisibility() {
		super.updateMenuVisibility();

		if (sendAllMenuItem != null) {
			// Send-all needs all three: online, at least one pending message, and bit 2 of
			// filterFlags.
			boolean sendAllEnabled = isOnline()
					&& messageService.getPendingCount() > 0
					&& (filterFlags & 2) == 2;
			sendAllMenuItem.setVisible(sendAllEnabled);
			sendAllMenuItem.setEnabled(sendAllEnabled);
		}

		// With nothing selected, mark-read shows only when there are unread messages and bit 1 is
		// set, and select-all is hidden.
		if (selectedMessages.isEmpty()) {
			markReadMenuItem.setVisible(messageService.getUnreadCount() > 0
					&& (filterFlags & 1) == 1);
			selectAllMenuItem.setVisible(false);
		}
	}

	private void bindFilterViews(View view) {
		filterInput = (EditText) view.findViewById(IdResources.contacts_filter);
		filterInput.setFocusableInTouchMode(true);

		filterInput.addTextChangedListener(new FilterTextWatcher(this));
		filterInput.setOnTouchListener(new FilterTouchListener(this));
	}

	private void showFilterDialog() {
		new FilteredMessagesFragmentBase$FilterDialog(filterFlags, new FilterSelectionCallback(this))
				.show(getActivity().getSupportFragmentManager(), "filterdialog");
	}

	public void toggleSelectAll() {
		// The scroll position is saved first so onResume can return to the same row after the
		// selection redraws the list.
		saveScrollPosition();

		allSelected = !allSelected;

		// After the flip, true clears the selection through the base; false asks the selection
		// callback to select everything.
		if (allSelected) {
			super.clearSelection();
		} else {
			// Selecting a long list takes a while, so show a progress indicator
			if (listAdapter.getCount() > 150) {
				activity.showProgress(
						Platform.getErrorText(StringResources.message_selection_progress_title),
						Platform.getErrorText(StringResources.selecting_all_messages));
			}

			selectionCallback.onSelectionStateChanged(true);
		}
	}

	@Override
	public int getFilterMode() {
		return filterMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Because filterMode is nonzero, the base keeps the filter field and view-mode button
		// visible, and getSelectedCount returns 0. The new controller replaces any one the base
		// onCreate made.
		conversationId = -1000L;
		filterMode = 2;

		observer = new MessageSelectionController(this);
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater) {
		menu.setQwertyMode(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		messageList = (ListView) rootView
				.findViewById(IdResources.mailbox_list);

		// Refreshes the unread notification each time the view is built, but only when the manager
		// is available.
		MessageManager manager = getService().getMessaging();
		if (manager != null) {
			manager.updateUnreadMessageNotification();
		}

		// filterInput must be bound here before reloadCursor runs, because reloadCursor reads its
		// text.
		bindFilterViews(rootView);

		// Click listener for the view mode button
		ImageButton btnContactsList = (ImageButton) loadingView
				.findViewById(IdResources.contacts_viewmode);
		btnContactsList.setOnClickListener(new OpenConversationsClickListener(
				this));

		// Return the inflated view
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		AppPreferences.unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppPreferences.registerListener(this);
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// create default menu items
		super.onPrepareOptionsMenu(menu);
		Logger.traceDebug("");
		MenuItemFactory.createMenuItem(menu, 13);
		MenuItemFactory.createMenuItem(menu, 34);
		MenuItemFactory.createMenuItem(menu, 27);
		
		// allSelected true shows select_all; false shows unselect_all.
		int menuTitle = allSelected ? StringResources.select_all : StringResources.unselect_all;
		MenuItem item = menu.findItem(13);
		item.setTitle(menuTitle);
	}

	/**
	 * Any preference change reruns MessagesFragment.onStart, which resets the list adapter and
	 * adds this fragment as a messaging listener again.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Super
		super.onStart();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title is set on every start.
		activity.setTitle(BrivolorApplication.appName);
		AppPreferences.registerListener(this);
	}

	@Override
	void reloadCursor() {
		// The cursor is stored for the adapter; an empty query string still filters by the mailbox
		// bits.
		listAdapterCursor = messageService.getFilteredMessagesCursorWithName(
				filterInput.getText().toString(), filterFlags);
	}

}
