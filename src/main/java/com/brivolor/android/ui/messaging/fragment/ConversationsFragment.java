/*
 * Shows one row per conversation, with a text filter over the list. Row context menus and the
 * options menu send item ids to performAction, which calls the message manager for the chosen
 * contact or for all conversations. Building the adapter and querying it again are posted as tasks
 * rather than run inline, and any message change queries the list again. The online flag follows
 * the service state and decides whether send-all appears. The scroll position saved when a
 * conversation opens is restored on the next onStart.
 */
package com.brivolor.android.ui.messaging.fragment;

import static com.brivolor.android.ui.MenuItemFactory.createMenuItem;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;

import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.call.CallStarter;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.messaging.MessageRequest;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.service.MessageChange;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

import com.brivolor.android.ui.ContextMenuHelper;

public class ConversationsFragment extends MessagingListFragmentBase {

    /**
     * Index of the first visible row, saved by saveScrollPosition and restored in onStart.
     */
    private int savedFirstPosition;

    /**
     * Pixel offset of that row's top from the top of the list, or 0 when the list had no children.
     */
    private int savedTopOffset;

    /**
     * True only after a state change to ONLINE, or after an onStart that finds the connection
     * ONLINE; any error clears it.
     */
    private boolean online;

    EditText filterEditText;

    /**
     * Set by onRefresh and cleared by onReset.
     */
    protected boolean needsRefresh = false;

    /**
     * Must run after the layout is inflated. onResume and onStop read filterEditText, so they rely
     * on onCreateView having called this.
     */
    private void setupFilter(View view) {
        // Filter change listener.
        filterEditText = (EditText) view.findViewById(IdResources.contacts_filter);
        filterEditText.setFocusableInTouchMode(true);
        filterEditText.addTextChangedListener(new FilterTextWatcher(this));
        filterEditText.setOnTouchListener(new SearchFocusTouchListener(this));
    }

    private void showContactDetails(Contact contact) {
        // Passes the contact and the hosting activity to CallStarter.startCall.
        CallStarter.startCall(activity, contact);
    }

    void filterConversations(final CharSequence charSequence) {
        // The cursor in use before filtering is handed to FilterCompleteListener along with the
        // filter. Without an adapter the text is ignored.
        ResourceCursorAdapter u = listAdapter;
        if (u != null) {
            Cursor oldCursor = u.getCursor();
            u.getFilter().filter(charSequence, new FilterCompleteListener(this, oldCursor));
        }
    }

    void openConversation(Contact contact) {
        // The position is saved first, so the next onStart returns the list to this row.
        saveScrollPosition();
        messagingService.openConversationActivity(contact);
    }

    private boolean isOnline() {
        return online;
    }

    private void resetListAdapter() {
        try {
            // An existing adapter is queried again by a posted task; a new adapter is built only
            // when none exists.
            if (listAdapter != null) {
                Platform.post(new QueryConversationsTask(this));
            } else {
                setupListAdapter();
            }
        } catch (Exception e) {
            Logger.error("ContactFragment, resetListAdapter failed!", e);
        }
    }

    private void saveScrollPosition() {
        if (messageList != null) {
            savedFirstPosition = messageList.getFirstVisiblePosition();
            // getChildAt(0) is the first visible row. Its top is negative when the row is partly
            // scrolled off, for example -20 when 20 pixels are hidden.
            View currentElement = messageList.getChildAt(0);
            savedTopOffset = currentElement != null ? currentElement.getTop() : 0;
        }
    }

    @Override
    public void onReset() {
        needsRefresh = false;
    }

    public void addContextMenuItems(Menu menu, View view) {
        try {
            // Items 17 and 7 are added for every row, before the contact is checked.
            createMenuItem(menu, 17);
            createMenuItem(menu, 7);
            // The row's tag must be a MessageRequest whose handle is a Contact. Otherwise the cast
            // throws, the error is only logged, and no menu is shown.
            MessageRequest request = (MessageRequest) view.getTag();
            Contact contact = (Contact) request.getHandle();
            // Without a contact the helper is never shown, so no menu appears.
            if (contact == null) {
                Logger.errorMessage("Contact is null in " + this + ".onCreateIconContextMenu");
            } else {
                // Items 5 and 26 need a number that is not withheld, plus feature 1 or feature 2
                // respectively. Item 21 needs unread messages for this contact.
                if (!contact.isNumberWithheld()) {
                    if (contact.hasFeature(1)) {
                        createMenuItem(menu, 5);
                    }
                    if (contact.hasFeature(2)) {
                        createMenuItem(menu, 26);
                    }
                }
                if (messagingService.getUnreadCount(contact.getId()) > 0) {
                    createMenuItem(menu, 21);
                }
                // The helper gets the built menu and a handler bound to this request before it is
                // shown, so a click acts on this row's contact.
                actionHelper.setup(activity, menu);
                actionHelper.setItemListener(new MenuItemClickHandler(this, request));
                actionHelper.show();
            }
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    @Override
    public void onMessageChanged(Message message, MessageChange messageChange) {
        // Every change, whatever the message, queries the whole list again.
        resetListAdapter();
    }

    @Override
    public void onStateChanged(ServiceState state, String message) {
        super.onStateChanged(state, message);
        // Any state other than ONLINE clears the flag.
        this.online = (state == ServiceState.ONLINE);
    }

    @Override
    public void onError(Result type, String message) {
        super.onError(type, message);
        // After an error, send-all stays hidden until the service reports ONLINE again or onStart
        // reads the connection.
        this.online = false;
    }

    public boolean performAction(int itemId, MessageRequest info) {
        // Unknown ids return false, so the caller can handle them.
        boolean handled = false;
        try {
            Contact contact = info != null ? (Contact) info.getHandle() : null;
            // Without a request the contact is null and contactId is -1000L, the same value that
            // items 18 and 19 pass.
            long contactId = info != null ? contact.getId() : -1000L;
            switch (itemId) {
                case 8:
                    getService().getMessaging().deleteAllConversations();
                    handled = true;
                    break;
                case 7:
                    getService().getMessaging().deleteConversation(contactId);
                    handled = true;
                    break;
                case 17:
                    openConversation(contact);
                    handled = true;
                    break;
                case 18:
                    // From the options menu info is null, so time 0 makes this the same call as
                    // item 19.
                    long messageTime = info != null ? info.getMessage().getDateTime().getTime() : 0;
                    messagingService.setOlderMessagesAsRead((byte) 17, messageTime, -1000L);
                    handled = true;
                    break;
                case 19:
                    messagingService.setOlderMessagesAsRead((byte) 17, 0, -1000L);
                    handled = true;
                    break;
                // Unlike items 18 and 19, this is limited to the row's contact.
                case 21:
                    messagingService.setOlderMessagesAsRead((byte) 17, 0, contactId);
                    handled = true;
                    break;
                case 5:
                    showContactDetails(contact);
                    handled = true;
                    break;
                case 26:
                    getService().getMessaging().editNew(contact);
                    handled = true;
                    break;
                // Item 27 opens an empty EditMessageActivity, while item 26 starts a new message
                // to the chosen contact.
                case 27:
                    startActivity(new Intent(getActivity(), EditMessageActivity.class));
                    handled = true;
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Logger.error("Unable to perform conversations action.", e);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onRefresh() {
        needsRefresh = true;
    }

    /**
     * Dismisses the context menu helper.
     */
    public void cancelPendingQueries() {
        // actionHelper is created in onCreateView, so this needs the view to exist; onStop calls
        // it.
        actionHelper.dismiss();
    }

    /**
     * Sets up the list adapter.
     */
    protected void setupListAdapter() {
        Logger.errorMessage("");
        // The old cursor is closed before the posted task builds the new adapter.
        closeCursor();
        try {
            Platform.post(new CreateConversationsAdapterTask(this));
        } catch (Exception e) {
            Logger.error("setupListAdapter failed!", e);
        }
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater menuinflater) {
        // Qwerty mode lets menu shortcuts use letter keys.
        menu.setQwertyMode(true);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = LayoutResources.conversationslist_fullscreen;
        View fragmentView;
        // The first call inflates the layout. Later calls reuse the same view tree, so the list
        // and filter state survive.
        if (loadingView == null) {
            fragmentView = inflater.inflate(layout, null);
        } else {
            fragmentView = loadingView;
            // A View can have only one parent, so the reused tree is detached from its old
            // container before it is returned.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(loadingView);
            }
        }
        loadingView = fragmentView;
        messageList = (ListView) loadingView.findViewById(IdResources.mailbox_list);
        // The empty and error views are inflated once and kept when the view is created again.
        if (emptyStateView == null) {
            emptyStateView = activity.getLayoutInflater().inflate(LayoutResources.mailbox_empty, null);
        }
        if (errorView == null) {
            errorView = activity.getLayoutInflater().inflate(LayoutResources.loading_messages, null);
        }
        // A new helper is made on each call, and cancelPendingQueries dismisses it in onStop.
        actionHelper = new ContextMenuHelper();
        setHasOptionsMenu(true);
        setupFilter(loadingView);
        // messagingService can be null here, so the unread notification is updated only when it is
        // set.
        if (messagingService != null) {
            messagingService.updateUnreadMessageNotification();
        }

        ImageButton img = (ImageButton) loadingView.findViewById(IdResources.contacts_viewmode);
        img.setOnClickListener(new OpenMessagesClickListener(this));
        return fragmentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        return performAction(i, null);
    }

    @Override
    public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        Logger.traceDebug("");
        menu.setQwertyMode(true);
        // Send-all (14) appears only while online with pending messages, delete-all (8) only with
        // at least one message, and new message (27) always. The base class's items come after
        // these.
        boolean showPendingAll = isOnline() && messagingService.getPendingCount() > 0;
        if (showPendingAll) {
            createMenuItem(menu, 14);
        }
        if (messagingService.getMsgCount() > 0) {
            createMenuItem(menu, 8);
        }
        createMenuItem(menu, 27);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // The keyboard opened by the filter is hidden and focus moves to the list before the base
        // class resumes.
        BrivolorApplication.getService().hideKeyboard(filterEditText.getWindowToken());
        messageList.requestFocus();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the activity is missing or finishing, this is skipped and only an error is logged.
        if (activity != null && !activity.isFinishing()) {
            // Clearing the filter and querying again means the list comes back unfiltered each
            // time the screen starts.
            filterEditText.setText("");
            resetListAdapter();
            // Restores the position saved when a conversation was opened; both values are 0 before
            // the first save.
            messageList.setSelectionFromTop(savedFirstPosition, savedTopOffset);
            activity.setTitle(BrivolorApplication.appName);
            MessageManager manager = getService().getMessaging();
            if (manager != null) {
                manager.addListener(this);
                // online is refreshed from the current connection state at the point the listener
                // is added.
                online = activity.getService().getConnection().getConnectionState() == ConnectionState.ONLINE;
            }
        } else {
            Logger.errorMessage("Activity is null in " + getClass().getName() + ".onStart");
        }
    }

    @Override
    public void onStop() {
        // Hides the keyboard and dismisses any open context menu before the base class stops.
        BrivolorApplication.getService().hideKeyboard(filterEditText.getWindowToken());
        Logger.traceDebug("ConversationsFragment : onStop() " + toString());
        cancelPendingQueries();
        super.onStop();
    }
}
