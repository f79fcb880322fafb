/*
 * Lists the messages of one contact's conversation. Menus are built per message and for the whole
 * screen from the contact's features and the message's state. Each chosen item id goes to
 * performAction, which calls the message manager and passes any id it does not handle to
 * MessagesFragment. The list cursor is the conversation cursor for conversationId, and stopping
 * the fragment posts a ConversationRefresher.
 */
package com.brivolor.android.ui.messaging.fragment;

import static com.brivolor.android.ui.MenuItemFactory.createMenuItem;

import android.annotation.SuppressLint;
import android.view.Menu;

import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.platform.Platform;

/**
 * The lint check is suppressed because the fragment takes its arguments through a constructor. The
 * no-argument constructor remains for re-creation and leaves contact null.
 */
@SuppressLint("ValidFragment")
public class ConversationFragment extends MessagesFragment {
    Contact contact;

    public ConversationFragment() {
    }

    public ConversationFragment(Contact contact, long parentMessageId) {
        super(parentMessageId);
        // filterMode 0 and conversationId, which is the contact's id, select which messages the
        // base class and its cursor show.
        filterMode = 0;
        this.conversationId = contact.getId();
        this.contact = contact;
    }

    @Override
    public void addMessageMenuItems(Menu menu, Message desiredMessage) {
        if (desiredMessage != null) {
            // Items 24 (sent or failed with a reserved blob) and 22 (inbox) apply only when the
            // contact passes these checks.
            if (desiredMessage.getContact() != null && !desiredMessage.getContact().isNumberWithheld() && desiredMessage.getContact().hasFeature(2)) {
                if ((desiredMessage.isSent() || desiredMessage.isFailed()) && desiredMessage.getReservedBlob() != null) {
                    createMenuItem(menu, 24);
                } else if (desiredMessage.isInbox()) {
                    createMenuItem(menu, 22);
                }

            }
            if (desiredMessage.isDraft()) {
                createMenuItem(menu, 28);
            } else {
                createMenuItem(menu, 16);
                if (!desiredMessage.isOutbox()) {
                    createMenuItem(menu, 23);
                }
            }
            // Item 18 is offered only when the conversation's older unread time is no later than
            // this message's time. For example, an unread time of 1000 shows the item for a
            // message at 1000 or later.
            if (messagingService.getOlderUnreadTime(conversationId) <= desiredMessage.getDateTime().getTime()) {
                createMenuItem(menu, 18);
            }
            // The base class adds its items after these, so they come later in the menu.
            super.addMessageMenuItems(menu, desiredMessage);
        }
    }

    @Override
    public void onMessageSelected(Message message) {
        // A draft goes to action 28, which this class does not handle, so the base class gets it.
        // Any other message goes to setAsReadOrDelete.
        if (message.isDraft()) {
            performAction(28, message);
        } else {
            messagingService.setAsReadOrDelete(message);
        }
    }

    @Override
    public boolean performAction(int itemId, Message message) {
        // Any Throwable is logged and the action is still reported as handled, so a failing action
        // is not passed on.
        boolean handled = true;
        try {
            long messageTime = 0;
            MessageManager manager = getService().getMessaging();
            switch (itemId) {
                case 4:
                case 5:
                    openContact(contact);
                    break;
                case 8:
                    manager.deleteConversation(conversationId, new ConversationCallback(this));
                    break;
                case 14:
                    manager.sendAllForContact(conversationId);
                    break;
                case 18:
                    // A null message, as sent from the options menu, gives time 0, which makes
                    // this the same call as item 19.
                    messageTime = message != null ? message.getDateTime().getTime() : 0;
                    manager.setOlderMessagesAsRead((byte) 17, messageTime, conversationId);
                    break;
                case 19:
                    manager.setOlderMessagesAsRead((byte) 17, 0, conversationId);
                    break;
                case 27:
                    manager.editNew(contact);
                    break;
                default:
                    // Ids not listed here, such as 16, 22, 23, 24 and 28, go to MessagesFragment.
                    handled = super.performAction(itemId, message);
            }
        } catch (Throwable e) {
            Logger.error("Unable to perform messaging action.", e);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void updateMenuVisibility() {
        super.updateMenuVisibility();
        if (sendAllMenuItem != null) {
            if (messagingService != null) {
                // Send-all is shown and enabled only while online with at least one pending
                // message in this conversation.
                boolean showPendingAll = isOnline() && messagingService.getPendingCount(conversationId) > 0;
                sendAllMenuItem.setVisible(showPendingAll);
                sendAllMenuItem.setEnabled(showPendingAll);
            }
        }
        // Mark-read visibility follows the conversation's unread count only while no messages are
        // selected, and select-all is then hidden.
        if (selectedMessages.isEmpty() && messagingService != null) {
            // selectAllMenuItem is dereferenced whenever markReadMenuItem is set, so both must be non-null
            // together.
            if (markReadMenuItem != null) {
                markReadMenuItem.setVisible(messagingService.getUnreadCount(conversationId) > 0);
                selectAllMenuItem.setVisible(false);
            }
        }
    }

    @Override
    void reloadCursor() {
        // The cursor is queried again for this conversation's contact id on every reload.
        listAdapterCursor = messagingService.getConversationCursorForContact(conversationId);
    }

    @Override
    protected void setupListAdapter() {
        try {
            refreshAdapter(observer, new MarkAsReadClickListener(this), new AdapterUpdateCallback(this));
        } catch (Exception e) {
            Logger.error("ConversationFragment.setupListAdapter failed!", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        // Options items carry no message, so performAction receives null.
        return performAction(i, null);
    }

    @Override
    public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // New message (27) needs feature 2 and item 4 needs feature 1. Both are offered only for a
        // contact whose number is not withheld.
        if (contact != null && !contact.isNumberWithheld()) {
            if (contact.hasFeature(2)) {
                createMenuItem(menu, 27);
            }
            if (contact.hasFeature(1)) {
                createMenuItem(menu, 4);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the two-argument constructor sets contact, so the title is set only when it is present.
        if (contact != null) {
            String name = contact.getName();
            activity.setTitle(name);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The refresh is posted rather than run here, so it happens after onStop returns.
        Platform.post(new ConversationRefresher(this));
    }

}
