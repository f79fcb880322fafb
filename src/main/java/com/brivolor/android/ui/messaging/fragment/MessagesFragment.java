/*
 * Abstract base for message list screens. It holds the selection map, the filter bits, the saved
 * scroll state and the shared menu items, and it maps action IDs to MessageManager calls.
 * Subclasses supply reloadCursor and onMessageSelected and set filterMode and filterFlags. Bulk
 * forward and forced delete take the single permit of operationSemaphore before calling the
 * manager, and onForwardResult releases it. onStart resets the list adapter and registers as a
 * listener, onPause records the scroll state, onResume scrolls back, and onPrepareOptionsMenu
 * rebuilds the shared menu items and their visibility.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.call.CallStarter;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.service.MessageChange;
import com.brivolor.android.service.MessageFilter;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.ui.ContextMenuHelper;
import com.brivolor.android.ui.MenuItemFactory;
import com.brivolor.android.ui.activity.ActionBarActivityBase;
import com.brivolor.android.ui.dialog.OutsideTouchAlertDialog;
import com.brivolor.android.ui.messaging.activity.MessageActivityBase;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * Base fragment for listing the messages.
 */
public abstract class MessagesFragment extends MessagingListFragmentBase {

	/**
	 * Stays -1 until a scroll position is saved; onResume passes it to setSelectionFromTop.
	 */
	private int savedListPosition = -1;
	private int savedListOffset = 0;
	/**
	 * The constructor can preset this; onPause stores the first visible message's id, and
	 * saveScrollPosition resets it to -1.
	 */
	private long savedItemId = -1;

	/**
	 * Static, so every instance shares these items and the most recent onPrepareOptionsMenu of any
	 * instance overwrites them; sendAllMenuItem alone is per instance.
	 */
	static MenuItem deleteAllMenuItem;
	static MenuItem deleteSelectedMenuItem;
	static MenuItem forwardAllMenuItem;
	static MenuItem forwardSelectedMenuItem;
	protected static MenuItem markReadMenuItem;
	protected static MenuItem selectAllMenuItem;
	protected MenuItem sendAllMenuItem;

	/**
	 * Set from the connection state in onCreate, updated by onStateChanged, and forced false by
	 * onError.
	 */
	private boolean online;

	/**
	 * A bit mask; the menu code here tests bits 1, 2 and 4, and action 19 and action 18 pass it
	 * masked with 0x11.
	 */
	protected byte filterFlags = 0x00;
	protected byte filterMode;

	public static final Object lock = new Object();
	/**
	 * Passed to forward-all and to the mark-older-read calls to scope them.
	 */
	protected long conversationId;

	public MessagesFragment(long messageId) {
		this.savedItemId = messageId;
	}

	public MessagesFragment() {
		this.savedItemId = -1;
	}

	/**
	 * Told false by clearSelection and true by select-all in the filtered subclass.
	 */
	protected SelectionStateCallback selectionCallback;

	// Selected messages
	HashMap selectedMessages = new HashMap();

	/**
	 * With one permit, only one forward or forced delete is in flight; acquire blocks the calling
	 * thread until the previous holder releases.
	 */
	protected Semaphore operationSemaphore = new Semaphore(1);
	protected MessageSelectionController observer = null;
	private void showDeleteConfirm() {
		ConfirmDeleteDialog dlg = new ConfirmDeleteDialog(this,
				DrawableIds.warning,
				Platform.getErrorText(StringResources.delete_messages),
				Platform.getErrorText(StringResources.query_delete_selected_messages));
		dlg.show();
	}

	/**
	 * Forwards every message in the current views, excluding two mailbox bits, and passes the
	 * result to MessagesUnreadListener.
	 */
	private void forwardAll() {
		try {
			Logger.debug("Wait for the semaphore in forward all");
			operationSemaphore.acquire();
			Logger.debug("acquired semaphore in forward all");

			byte inViews = filterFlags;
			// Clearing bits 4 and 2 turns flags 0x07 into 0x01.
			inViews &= ~4;
			inViews &= ~2;

			getService().getMessaging().forward(inViews, conversationId,
					new MessagesUnreadListener(this));

		} catch (InterruptedException ex) {
			Logger.error("", ex);
		}
	}

	private void forwardSelected() {
		try {
			Logger.debug("Wait for the semaphore in forward");
			operationSemaphore.acquire();
			Logger.debug("Got the semaphore on forward");
			getService().getMessaging().forward(this.selectedMessages,
					new MessagesFlagListener(this));
			// The selection is cleared right after the forward request is issued, not after its
			// result arrives.
			clearSelection();
		} catch (InterruptedException e) {
			Logger.error("", e);
		}
	}

	protected boolean loading = false;

	/**
	 * Counts the whole list only in filterMode 0 once an adapter exists; every other mode reports
	 * 0.
	 */
	final int getSelectedCount() {
		if (filterMode == 0 && listAdapter != null) {
			return listAdapter.getCount();
		}

		return 0;
	}

	/**
	 * The flags argument travels to the manager together with the selected messages; the permit
	 * taken here is not released in this method.
	 */
	void forceDeleteSelected(MessageFilter flags) {

		try {
			Logger.debug("deleteSelectedMessages acquiring semaphore perm.");

			operationSemaphore.acquire();

			Logger.debug("deleteSelectedMessages acquired semaphore perm.");

			getService()
					.getMessaging()
					.forceDeleteMessages(this.selectedMessages, flags,
							new MessagesCallbackAdapter(this));

		} catch (InterruptedException ex) {
			Logger.error("", ex);
		}
	}

	/**
	 * Releases the permit whether or not the forward succeeded; a failure only adds a toast.
	 */
	void onForwardResult(boolean success) {
		if (!success) {
			Platform.showToast(StringResources.pending_and_draft_messages_cannot_be_forwarded);
		}

		operationSemaphore.release();
	}

	void showSendError(final Message msg) {
		saveScrollPosition();

		// The message's stored blob is turned into a Result, and its text becomes the dialog body.
		byte[] blob = msg.getReservedBlob();

		Result result = new Result(blob);

		// User clicked on send error, popup send error message
		OutsideTouchAlertDialog dlg = new OutsideTouchAlertDialog(
				this.activity, new SetAsReadOrDeleteAction(this, msg));

		dlg.setTitle(StringResources.sending_error);
		dlg.setMessage(result.toString());
		dlg.setIcon(DrawableIds.sysalert);
		dlg.show();
	}

	private void setSavedListPosition(int savedListPosition) {
		this.savedListPosition = savedListPosition;
	}

	private void handleDeleteClick() {
		// The delete-read setting picks the path. Yes force-deletes with the SECURE filter; No
		// posts the background task; Ask and AskOnce open confirmation dialogs with different
		// prompts.
		switch (MessageSettings.getDeleteReadOption()) {
		case Yes: {
			forceDeleteSelected(MessageFilter.SECURE);
			break;
		}

		case No: {
			reloadInBackground();
			break;
		}

		case Ask: {
			new MessagesDialogActionFirst(this, DrawableIds.warning,
					Platform.getErrorText(StringResources.delete_messages),
					Platform.getErrorText(StringResources.query_delete_selected_received_messages)).show();
			break;
		}
		case AskOnce: {
			new MessagesDialogActionSecond(this, DrawableIds.warning,
					Platform.getErrorText(StringResources.delete_messages),
					Platform.getErrorText(StringResources.query_delete_selected_unread_messages)).show();
			break;
		}

		default:
			break;
		}
	}

	private void refreshOnUiThread() {
		// Does nothing while detached from an activity.
		if (activity != null) {
			activity.runOnUiThread(new InvalidateOptionsMenuRunnable(this));
		}
	}

	void reloadInBackground() {
		Platform.post(new MarkReceivedAsReadTask(this));
	}

	protected final Message getMessageFromView(final View view) {
		// Rows carry their Message in the view tag; any other tag fails the cast.
		return (Message) view.getTag();
	}

	@Override
	public void onReset() {
		// The menu is invalidated only when loading actually changes, here from true to false, and
		// in onRefresh from false to true.
		if (loading) {
			loading = false;
			refreshOnUiThread();
		}
	}

	protected void setListOffset(final int listOffset) {
		this.savedListOffset = listOffset;
	}

	protected void setSavedItemId(final long savedItemId) {
		this.savedItemId = savedItemId;
	}

	/**
	 * The message must be non-null here, because its contact is read on the first line.
	 */
	public void addMessageMenuItems(Menu menu, final Message message) {
		Contact contact = message.getContact();
		if (contact != null) {
			// Open-conversation (12) is offered only outside filterMode 0 and for a contact that
			// is not new.
			if (filterMode != 0 && !contact.isNew()) {
				MenuItemFactory.createMenuItem(menu, 12);
			}

			// Item 5 starts a call, so it needs a known contact with feature 1.
			if (!contact.isNumberWithheld() && !contact.isNew() && contact.hasFeature(1)) {
				MenuItemFactory.createMenuItem(menu, 5);
			}
		}

		MenuItemFactory.createMenuItem(menu, 7);

		// The remaining items are built by MessageMenuRunnable on the UI thread, after this method
		// returns.
		activity.runOnUiThread(new MessageMenuRunnable(this, menu, message));

		// Make sure we have a menu item to send a message immediately
		if (isOnline() && message.isOutbox()) {
			MenuItemFactory.createMenuItem(menu, 15);
		}
	}

	protected void openContact(Contact contact) {
		CallStarter.startCall(activity, contact);
	}

	public abstract void onMessageSelected(Message msg);

	@Override
	public void onMessageChanged(final Message message, MessageChange change) {
		// Changes that arrive while there is no activity, or while it is finishing, are dropped.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new StateChangeRunnable(this, change));
		}
	}

	@Override
	public void onStateChanged(ServiceState state, String description) {
		super.onStateChanged(state, description);
		// Any state other than ONLINE counts as offline.
		online = (state == ServiceState.ONLINE);
	}

	/**
	 * This method refreshes the list adapter. It is used to show newly received
	 * messages.
	 */
	public void refreshAdapter(MessageActionListener dialogListener,
			View.OnClickListener markAsReadClickListener,
			AdapterUpdateCallback adapterUpdateCallback) {

		Logger.traceDebug("We need to refresh the adapter for " + filterMode);

		// Close the current cursor
		this.closeCursor();

		// The old cursor is closed before the new load is posted, so the new adapter is built by
		// LoadMessageListAdapterTask off this call.
		Platform.post(new LoadMessageListAdapterTask(this, dialogListener,
				markAsReadClickListener, adapterUpdateCallback));
	}

	@Override
	public void onError(Result result, String error) {
		super.onError(result, error);
		online = false;
	}
 
	/**
	 * Returns false only for unknown IDs, so a subclass can fall back here. Exceptions are logged
	 * and still return true. Menu selections arrive with a null message; case 18 treats null as
	 * time 0, and case 15 skips it.
	 */
	public boolean performAction(int actionId, final Message message) {

		try {
			MessageManager manager = getService().getMessaging();

			switch (actionId) {
			case 12:
				manager.openConversation(message);
				break;
			case 23:
				manager.forward(message);
				break;
			case 22:
				manager.reply(message);
				break;
			case 24:
				manager.resend(message);
				break;
			case 3:
				openContact(message.getContact());
				break;
			case 7:
				manager.deleteMessage(message, true, null);
				break;
			case 16:
				manager.read(message, getFilterMode());
				break;
			case 19:
				// Masking with 0x11 keeps bits 0x01 and 0x10, so flags 0x07 become 0x01.
				manager.setOlderMessagesAsRead(
						(byte) (filterFlags & 0x11),
						0, conversationId);
				// The local unread count is reset to match the messages just marked read.
				unreadCount = 0;
				break;
			case 28:
				manager.edit(message);
				break;
			case 20: {
				handleDeleteClick();
				break;
			}
			case 9:
				showDeleteConfirm();
				break;
			case 18: {
				final long t = message == null ? 0 : message.getDateTime().getTime();
				
				manager.setOlderMessagesAsRead((byte) (filterFlags & 0x11), t, conversationId);
				break;
			}
			case 10: {
				forwardAll();
				break;
			}
			case 11: {
				forwardSelected();
				break;
			}
			case 25: {
				showSendError(message);
				// The send error is shown first, then the message is stored as read.
				manager.storeAsRead(message);
				break;
			}

			case 8:
				manager.deleteAllMessagesInViews(this.filterFlags);
				break;
			case 15:
				if (message != null) {
					manager.sendNow(message);
				}

				break;
			default:
				return false;
			}
		} catch (Throwable t) {
			Logger.error("Unable to perform messaging action.", t);
		}

		return true;
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loading = true;
			refreshOnUiThread();
		}
	}

	/**
	 * A position alone restores to the top of that row, since the offset is reset to 0.
	 */
	protected void setSavedPosition(final int position) {
		setSavedListPosition(position);
		setListOffset(0);
	}

	/**
	 * This method is used to set the visibility for menu items that are valid
	 * for update.
	 */
	protected void updateMenuVisibility() {

		// The items exist only after the first onPrepareOptionsMenu; before that there is nothing
		// to update.
		if (deleteAllMenuItem == null || deleteSelectedMenuItem == null
				|| forwardAllMenuItem == null
				|| forwardSelectedMenuItem == null
				|| markReadMenuItem == null || selectAllMenuItem == null) {
			// The menu options were not created yet so return.
			return;
		}

		// True only when bits 2 and 4 are both clear, e.g. 0x01 gives true and 0x03 gives false.
		boolean noOutboxOrDrafts = (filterFlags & 2) == 0x00 && (filterFlags & 4) == 0x00;

		// Update the menu visibility if the menu items exist
		if (this.selectedMessages.isEmpty()) {
			// With no selection, the whole-list actions depend on the list having rows, and
			// forward-all also needs those bits clear.
			int listCount = messageList.getCount();

			deleteAllMenuItem.setVisible(listCount != 0);
			deleteSelectedMenuItem.setVisible(false);
			forwardAllMenuItem.setVisible(listCount != 0 && noOutboxOrDrafts);
			forwardSelectedMenuItem.setVisible(false);
		} else {
			deleteAllMenuItem.setVisible(false);
			deleteSelectedMenuItem.setVisible(true);
			forwardAllMenuItem.setVisible(false);
			forwardSelectedMenuItem.setVisible(true);
			markReadMenuItem.setVisible(false);
			// With a selection, whole-list actions give way to selection actions, and item 20
			// shows only while the selection holds unread messages under bit 1.
			selectAllMenuItem.setVisible(hasUnreadSelection());
		}
	}

	protected void setupListAdapter() {
		// The loading layout serves as the empty view until the adapter is filled.
		showEmptyView(errorView);

		try {
			refreshAdapter(observer, new MarkAsReadClickListener(this),
					new AdapterUpdateCallback(this));
		} catch (Exception e) {
			Logger.error("setupListAdapter failed!", e);
		}
	}

	abstract void reloadCursor();

	public int getFilterMode() {
		return filterMode;
	}

	/*
	 * Clears the selection of all selected mailbox entries
	 */
	public void clearSelection() {
		// Clearing also zeroes unreadCount and tells the callback that nothing is selected.
		if (this.selectedMessages != null)
			this.selectedMessages.clear();

		this.unreadCount = 0;

		if (this.selectionCallback != null) {
			this.selectionCallback.onSelectionStateChanged(false);
		}
	}

	/**
	 * This method re-populates the list when a new item is added/deleted.
	 */
	protected void resetListAdapter() {
		try {
			// An existing adapter is reloaded on a posted runnable; otherwise it is built from
			// scratch.
			if (this.listAdapter != null) {
				Platform.post(new ReloadListRunnable(this));
			} else {
				setupListAdapter();
			}
		} catch (Exception e) {
			Logger.error("ContactFragment, resetListAdapter failed!", e);
		}
	}

	/**
	 * This method releases the resources held up by this fragment
	 */
	public void releaseResources() {
		actionHelper.dismiss();
	}

	protected boolean isOnline() {
		return online;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.debug("MailboxFragment onActivityResult()" + this.toString());

		if (resultCode != Activity.RESULT_CANCELED) {

			if (resultCode == MessageActivityBase.resultCodeOnLeave) {

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetch current connection state
		this.online = (activity.getService().getConnection().getConnectionState() == ConnectionState.ONLINE);

		// A subclass that sets observer before this point keeps its own controller.
		if (this.observer == null) {
			this.observer = new MessageSelectionController(this);
		}
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater) {
		menu.setQwertyMode(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		int contentView = LayoutResources.mailbox_fullscreen;

		// Reinflate the content view only when it doesn't exist.
		if (loadingView == null) {
			// The inflated view is cached and reused across view recreations.
			loadingView = inflater.inflate(contentView, null);
		} else {
			// View exists. So, don't create a new one. Instead, remove it from
			// the parent
			ViewGroup parent = (ViewGroup) loadingView.getParent();
			// Android refuses to add a view that still has a parent, so the cached view is
			// detached before it is returned again.
			parent.removeView(loadingView);
		}

		// Find the message list in the content view
		messageList = (ListView) loadingView
				.findViewById(IdResources.mailbox_list);

		// Make sure we handle the empty views
		if (emptyStateView == null) {
			// Each empty-state view is inflated once and kept.
			emptyStateView = activity.getLayoutInflater().inflate(
					LayoutResources.mailbox_empty, null);
		}

		if (errorView == null) {
			errorView = activity.getLayoutInflater().inflate(
					LayoutResources.loading_messages, null);
		}

		// Initialize the action help
		actionHelper = new ContextMenuHelper();

		setHasOptionsMenu(true);

		// Hide the filter views when the filter mode is 0
		if (filterMode == 0) {
			// Dont show the views mode and filter input
			loadingView.findViewById(IdResources.contacts_filter).setVisibility(
					View.GONE);
			loadingView.findViewById(IdResources.contacts_viewmode).setVisibility(
					View.GONE);
		}

		// Return the root view
		return loadingView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The menu item id is used directly as the action id, with no message.
		return performAction(item.getItemId(), null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set the resumed flag
		resumed = false;

		// Remember the first visible message and the scroll position
		if (messageList != null) {
			// Obtain the first position that was visible
			int firstPosition = messageList.getFirstVisiblePosition();

			// Adapter might not have been set on the first view of the fragment
			if (listAdapter != null) {

				Cursor tmpCursor = listAdapter.getCursor();

				// The id is read only when the cursor is open and has a row at the first visible
				// position.
				if (tmpCursor != null && !tmpCursor.isClosed()
						&& tmpCursor.moveToPosition(firstPosition)) {
					savedItemId = getService().getMessaging().loadAtCursor(
							tmpCursor).getMessageId();
				}
			}

			// This then records the row and pixel offset, and resets savedItemId to -1.
			saveScrollPosition();
		}
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Menus on other activity types start empty each time.
		if (!(activity instanceof ActionBarActivityBase)) {
			menu.clear();
		}
		menu.setQwertyMode(true);

		// Create the menu items that are valid for all views
		sendAllMenuItem = MenuItemFactory.createMenuItem(menu, 14);
		deleteAllMenuItem = MenuItemFactory.createMenuItem(menu, 8);
		deleteSelectedMenuItem = MenuItemFactory.createMenuItem(menu, 9);
		forwardAllMenuItem = MenuItemFactory.createMenuItem(menu, 10);
		forwardSelectedMenuItem = MenuItemFactory.createMenuItem(menu,
				11);
		markReadMenuItem = MenuItemFactory.createMenuItem(menu,
				19);
		selectAllMenuItem = MenuItemFactory.createMenuItem(menu, 20);

		// Visibility is set before the base prepares the menu.
		updateMenuVisibility();
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Restore the ListView position
		messageList.setSelectionFromTop(getSavedListPosition(),
				getSavedListOffset());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The adapter is reset and the listener added only with a live activity; otherwise the
		// problem is just logged.
		if (activity == null || activity.isFinishing()) {
			Logger.errorMessage("Activity is null in " + getClass().getName()
					+ ".onStart");
		} else {
			resetListAdapter();
			if (messagingService != null) {
				messagingService.addListener(this);
			}
		}

	}

	@Override
	public void onStop() {
		Logger.traceDebug("MailboxFragment : onStop() " + this.toString());

		// Remove all register observers
		releaseResources();

		super.onStop();
	}

	/**
	 * A row scrolled up by 30 pixels at position 5 saves position 5 and offset -30, which
	 * setSelectionFromTop restores exactly.
	 */
	protected void saveScrollPosition() {
		if (messageList != null) {
			setSavedPosition(messageList.getFirstVisiblePosition());
			setSavedItemId(-1);

			View firstChild = this.messageList.getChildAt(0);
			setListOffset(firstChild != null ? firstChild.getTop() : 0);
		}
	}

	protected int getSavedListPosition() {
		return this.savedListPosition;
	}

	protected int getSavedListOffset() {
		return savedListOffset;
	}

	protected long getSavedItemId() {
		return savedItemId;
	}

	int unreadCount = 0;
	boolean resumed;

	protected boolean hasUnreadSelection() {
		// True only when some unread messages are selected and bit 1 of filterFlags is set.
		return this.unreadCount > 0 && (this.filterFlags & 1) != 0;
	}
}
