/*
 * Shows one stored message with reply or retry, forward or send-now, delete, conversation and
 * previous/next controls. Each resume reads the parent and contact ids from the intent and posts
 * MessageContactUpdater and MessageDetailsLoader through Platform. openMessage rebuilds a cursor
 * over the relevant message list, positioned on a given message, and refreshes the screen. Most
 * actions pass through deleteWithPolicy, which may delete the current message as the read-delete
 * setting says and then starts the action's ResettableTask, either directly or as the delete's
 * completion callback. The cursor is closed when a new one is loaded and in finish.
 */
package com.brivolor.android.ui.messaging.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.service.ResettableTask;
import com.brivolor.android.ui.widget.SecureClipboardEditText;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReadMessageActivity extends MessageActivityBase
{
    /**
     * Read-only view over a MessageTypeLabels map, shared by all instances.
     */
    static final Map messageTypeLabels = Collections.unmodifiableMap(new MessageTypeLabels());
    
    TextView toFromView;
    SecureClipboardEditText bodyView;
    TextView dateTimeView;
    /**
     * Read from the PARENT_ID extra on each resume; loadCursor builds a cursor only for the values
     * 0 and 2.
     */
    int parentId;
    private Intent returnIntent = null;
    
    protected Cursor cursor = null;
    
    /**
     * Checked by deleteIfConfirmed; when true, the next policy-driven action deletes the message
     * once and resets the flag.
     */
    protected boolean pendingDelete = false;
    
    HashMap pendingUpdates = new HashMap();
    
    /**
     * One reusable task per action; deleteWithPolicy either starts it or hands it to the delete
     * call as its callback.
     */
    final ResettableTask resendCallback = new ReplyMessageCallback(this);
    
    final ResettableTask sendNowCallback = new ForwardMessageCallback(this);
    
    final ResettableTask backCallback = new ReadMessageActionCallback(this);
    
    final ResettableTask conversationCallback = new OpenConversationCallback(this);
    
    final ResettableTask prevCallback = new PreviousMessageNavigation(this);
    
    final ResettableTask nextCallback = new NextMessageNavigation(this);

    Button conversationButton;
    ImageButton prevButton;
    private ImageButton nextButton;
    /**
     * Raised by openMessage and lowered again by loadCursor when the list holds fewer than two
     * messages.
     */
    private boolean hasMultipleMessages;
    private long contactId;
    
    void openMessage(long messageId)
    {
        // whenever messages are viewed, we show next/prev buttons
        hasMultipleMessages = true;
        
        loadCursor(messageId, contactId);
        
        runOnUiThread(new ReadMessageRefresher(this));
    }
    
    /**
     * Synchronized so that two loads cannot interleave closing and replacing the shared cursor. It
     * closes the old cursor, builds a new one for the parent screen, moves to the row of messageId
     * and schedules ReadMessageUpdater on the UI thread.
     */
    private synchronized void loadCursor(long messageId, long senderId)
    {
        if (cursor != null) {
            cursor.close();
        }
        
        // load the cursor based on where the navigation was started from
        if (parentId == 0) {
            // (byte) 31 is passed as the filter together with the sender id.
            cursor = getService().getMessaging().getFilteredMessagesCursorForContact((byte) 31, senderId);
        }
        else if (parentId == 2) {
            byte visibleMailboxes = MessageSettings.getMailboxFlags();
            // The mask keeps only the low five bits of the flags; for example 0xFF becomes 0x1F.
            cursor = getService().getMessaging().getFilteredMessagesCursor((byte) (visibleMailboxes & 0x1f));
        }
    
        int position = getService().getMessaging().findMessagePosition(cursor, messageId);
        cursor.moveToPosition(position);
        
        // update the navigation buttons on the UI thread
        
        runOnUiThread(new ReadMessageUpdater(this));
        
        // With one message the flag becomes false even though openMessage just set it; with two or
        // more it keeps its earlier value.
        hasMultipleMessages &= cursor.getCount() > 1;
    }
    
    /**
     * A null message, or one that is neither inbox nor sent, is never deleted and the callback
     * simply starts. Otherwise the setting decides: Yes deletes with a false flag, Ask with a true
     * flag, AskOnce only when pendingDelete is set, and No deletes nothing. When a delete happens,
     * the callback goes to the delete instead of being started here.
     */
    private void deleteWithPolicy(ResettableTask callback)
    {
        if (message == null || (! message.isInbox() && ! message.isSent())) {
            callback.start();
        }
        else {
        
            switch (MessageSettings.getDeleteReadOption()) {
            case Yes:
                deleteLocal(callback); 
                break;
            case No:
                callback.start();
                break;
            case Ask:
                deleteForEveryone(callback);
                break;
            case AskOnce:
                deleteIfConfirmed(callback);
                break;
            }
        }
    }
    
    private void deleteForEveryone(ResettableTask callback)
    {
        getService().getMessaging().deleteMessage(message, true, callback);
    }

    private void deleteLocal(ResettableTask callback)
    {
        getService().getMessaging().deleteMessage(message, false, callback);
    }

    /**
     * Consumes pendingDelete and marks the message read before deleting it; when the flag is not
     * set, the action goes ahead with nothing deleted.
     */
    private void deleteIfConfirmed(ResettableTask callback)
    {
        if (pendingDelete) {
            pendingDelete = false;
            message.setRead(true);
            getService().getMessaging().deleteMessage(message, true, callback);
        }
        else {
            callback.start();
        }
    }

    final void updateNavButtons()
    {
        // update the buttons and disable them if reached either end
        if (cursor != null) {
            // With the cursor on row 0 of 3 only previous is disabled, on row 2 only next, and
            // with a single row both.
            prevButton.setEnabled(! cursor.isFirst());
            nextButton.setEnabled(! cursor.isLast());
        }
    }
    
    /**
     * The right button deletes at once with the true flag, whatever the read-delete setting says;
     * ReadMessageFinishCallback receives completion.
     */
    void confirmDelete()
    {
        ReadMessageFinishCallback callback = new ReadMessageFinishCallback(this);
        getService().getMessaging().deleteMessage(message, true, callback);
    }

    final void openConversationAndFinish()
    {
        // With no returnIntent set, the screen only finishes.
        if (returnIntent != null) {
            startActivity(returnIntent);
        }
        
        finish();
    }

    final void markRead()
    {
        getService().getMessaging().storeAsRead(message);
    }

    /**
     * Called before a previous/next action starts so repeated taps cannot begin a second
     * navigation; updateNavButtons later sets them from the cursor position.
     */
    private void disableNavButtons()
    {
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
    }
    
    /**
     * Click listeners are attached only when there is more than one message; hiding the buttons
     * does not remove listeners attached earlier.
     */
    final void updateNavVisibility()
    {
        int visibility = hasMultipleMessages ? View.VISIBLE : View.GONE;
        prevButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
        
        if (hasMultipleMessages) {
            prevButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
        }
    }

    /**
     * Runs from the base onStart and again on every onResume, posting a MessageDetailsLoader
     * through Platform each time.
     */
    @Override
    protected void loadMessage()
    {
        Platform.post(new MessageDetailsLoader(this));
    }

    @Override
    protected int getLayoutId()
    {
        layoutId = LayoutResources.message_view;
        return layoutId;
    }
    
    @Override
    protected void setInitialText(String text, String contactName)
    {
        // no text => viewing message
    }
    
    @Override
    public void finish()
    {
        // Nulling the cursor after closing it makes updateNavButtons do nothing afterwards and
        // stops loadCursor from closing it again.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        
        super.finish();
    }
    
    /**
     * Back goes through the read-delete policy with backCallback instead of the default close.
     */
    @Override
    public void onBackPressed()
    {
        deleteWithPolicy(backCallback);
    }
    
    /**
     * Left retries a failed message, otherwise replies after the delete policy; middle sends an
     * outbox message now, otherwise forwards after the policy. Retry and send-now skip the policy
     * and go straight to the conversation.
     */
    @Override
    public void onClick(View view)
    {        
        int id = view.getId();

        if (id == IdResources.left_button) {
            
            if (message.isFailed()) {
                getService().getMessaging().resend(message);
                openConversationAndFinish();
            }
            else {
                deleteWithPolicy(resendCallback);
            }
        }
        else if (id == IdResources.middle_button) {
            if (message.isOutbox()) {
                getService().getMessaging().sendNow(message);
                openConversationAndFinish();
            }
            else {
                deleteWithPolicy(sendNowCallback);
            }
        }
        else if (id == IdResources.right_button) {           
            confirmDelete();
        }
        else if (id == IdResources.prev_button) {
            disableNavButtons();
            deleteWithPolicy(prevCallback);
        }
        else if (id == IdResources.next_button) {
            disableNavButtons();
            deleteWithPolicy(nextCallback);
        }
        else if (id == IdResources.conversation_button) {
            deleteWithPolicy(conversationCallback);
        }
    }    
    
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        layoutId = LayoutResources.message_view;
        
        super.onConfigurationChanged(configuration);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        toFromView = (TextView) findViewById(IdResources.to_from);
        
        bodyView = (SecureClipboardEditText) findViewById(IdResources.body);
        registerForContextMenu(bodyView);
        // Removing the key listener stops typing into the body, while the context menu registered
        // above still works on it.
        bodyView.setKeyListener(null);
                
        dateTimeView = (TextView) findViewById(IdResources.dateTime);
        
        conversationButton = (Button) findViewById(IdResources.conversation_button);
        conversationButton.setOnClickListener(this);
               
        // Right and middle listeners are attached here because the base class wires only the left
        // button.
        rightButton.setOnClickListener(this);
        
        middleButton.setOnClickListener(this);
        
        prevButton = (ImageButton) findViewById(IdResources.prev_button);
        prevButton.setImageResource(android.R.drawable.ic_media_previous);
               
        nextButton = (ImageButton) findViewById(IdResources.next_button);
        nextButton.setImageResource(android.R.drawable.ic_media_next);
    }

    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Unless some path cleared finishMode, leaving the screen finishes it, which also closes
        // the cursor.
        if (finishMode == FinishPolicy.TO_BE_FINISHED_IF_PAUSED) {
            finish();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Absent extras give -1 for both ids; they are re-read on every resume before the posted
        // tasks and loadMessage use them.
        parentId = getIntent().getIntExtra("PARENT_ID", -1);
        contactId =getIntent().getLongExtra("CONTACT_ID", -1L);
        Platform.post(new MessageContactUpdater(this));
        
        loadMessage();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // Left reads Try again only for a failed message and middle reads Send now only for an
        // outbox one; a null message gets Reply and Forward.
        final int leftLabel = message == null || ! message.isFailed() ? StringResources.reply : StringResources.try_again;
        final int middleLabel = message != null && message.isOutbox() ? StringResources.send_now : StringResources.forward;
        setButtonLabels(leftLabel, middleLabel, StringResources.delete);
    }
}
