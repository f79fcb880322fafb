/*
 * Lets the user compose or edit a message, pick a recipient, and then send it, save it as a draft,
 * or discard or delete it. MessageActivityBase supplies the layout, the shared message, the
 * contact view and the three buttons, and its onStart calls loadMessage, which creates a new
 * message here when none was passed. Text watchers and touches on the contact view call
 * updateButtons, so Send and Save are enabled only when allowed. Sending and saving run as
 * SendMessageTask and SaveDraftTask posted through Platform, and both read the screen through
 * saveBody. Back or home may ask whether to save, and a pause saves or cancels unless finishMode
 * was cleared first.
 */
package com.brivolor.android.ui.messaging.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.contacts.ContactsAdapter;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.dialog.WarningDialog;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.IntegerResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Descriptor;
import com.brivolor.platform.Platform;
import com.brivolor.session.SessionErrorException;

public class EditMessageActivity extends MessageActivityBase implements View.OnTouchListener
{
    protected EditText bodyEdit;

    /**
     * Updated by CharacterCountWatcher after each body edit, which is why it is package-visible.
     */
    TextView characterCount;
    
    /**
     * Recipient read from the intent's CONTACT extra by loadContact; may be null.
     */
    private Contact contact;
    
    /**
     * Set when back or home goes down, so that a release only acts when its press happened in this
     * activity.
     */
    private boolean backKeyDown;

    /**
     * Created on the first save prompt and reused for later prompts.
     */
    private DialogInterface.OnClickListener saveDialogListener = null;
    
    static String counterFormat;
    static String oneCharFormat;
    public static final int maxLength;
    
    static {
        // Runs once when the class is initialised and reads from the application's resources;
        // counterFormat takes the remaining count as its single argument.
        Context context = BrivolorApplication.getInstance();
        Resources resources = context.getResources();
        
        counterFormat = resources.getString(StringResources.remaining_chars_counter_format);
        oneCharFormat = resources.getString(StringResources.one_remaining_char);
        maxLength = resources.getInteger(IntegerResources.message_max_length);
    }
    
    /**
     * Send and Save both need a non-empty body and messaging enabled in settings.
     */
    private boolean isSendAllowed()
    {
        return !isBodyEmpty() && MessageSettings.isMessagesEnabled();
    }

    /**
     * Middle (Save) is enabled whenever isSendAllowed holds, and left (Send) also needs a usable
     * recipient. Focusability follows the enabled state, so disabled buttons are skipped by key
     * navigation and by the D-pad handling in the base class.
     */
    final void updateButtons()
    {
        if (isSendAllowed()) {
            middleButton.setEnabled(true);
            middleButton.setFocusable(true);
            
            if (hasValidRecipient()) {
                leftButton.setEnabled(true);
                leftButton.setFocusable(true);
            }
            else {
                leftButton.setEnabled(false);
                leftButton.setFocusable(false);
            }
        }
        else {
            middleButton.setEnabled(false);
            middleButton.setFocusable(false);
            leftButton.setEnabled(false);
            leftButton.setFocusable(false);
        }
    }
    
    /**
     * With no CONTACT extra, the contact becomes null and the field is cleared, which also makes
     * isRecipientEmpty true.
     */
    void loadContact(Intent intent)
    {
        // Update the contact name
        this.contact = (Contact) intent.getParcelableExtra("CONTACT");
        contactView.setText(contact != null ? contact.getName() : "");
    }

    /**
     * Shows a dialog listing the store's contacts; with zero contacts nothing is shown and the tap
     * has no effect. A chosen entry is handled by ContactPickListener.
     */
    private void pickContact()
    {
        ContactStore contactStore = BrivolorApplication.getService().getContacts();
        int count = contactStore.getCount();
        
        if (count > 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringResources.title_select_contact);
            
            ContactsAdapter adapter = contactStore.getLoader(LayoutResources.contactslist_simple_entry);
            builder.setAdapter(adapter, new ContactPickListener(this, adapter, contactStore));
            builder.show();
            
            // filter with an empty string; the listener closes the previous cursor
            Cursor cursor = adapter.getCursor();
            adapter.getFilter().filter("", new ContactFilterListener(this, adapter, cursor));
        }
    }

    
    /**
     * Posted through Platform as SendMessageTask, which copies the body into the message before
     * sending.
     */
    private void sendInBackground()
    {
        Platform.post(new SendMessageTask(this));
    }
    
    /**
     * Reloads the recipient from the activity's intent, refreshes the buttons and enables the
     * contact field, but only when the store holds at least one contact; otherwise everything is
     * left as it was.
     */
    private void refreshContact()
    {
        ContactStore contacts = getService().getContacts();
        int count = contacts.getCount();
        if (count > 0) {
            Intent intent = getIntent();
            loadContact(intent);
            updateButtons();
            contactView.setEnabled(true);
        }
    }
    
    /**
     * Copies the edit text into the message body and attaches the current contact only when a
     * recipient name is shown. Both SendMessageTask and SaveDraftTask call this first.
     */
    final void saveBody()
    {
        Editable editable = bodyEdit.getText();
        
        if (editable != null) {
            message.setBody(editable.toString());
        }
        
        if (! isRecipientEmpty()) {
            message.setContact(contact);
        }
    }    

    /**
     * finishMode is cleared before finish, so the onPause that runs while finishing does not save
     * a second draft through its own saveDraftAndFinish call.
     */
    final void saveDraftAndFinish()
    {
        Platform.post(new SaveDraftTask(this));
        finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
        finish();
    }
    
    /**
     * Title and text differ for a temporary message and an existing one; the answer goes to
     * EditMessageClickListener.
     */
    private void showSaveDialog()
    {
        if (saveDialogListener == null) {
            saveDialogListener = new EditMessageClickListener(this);
        }
        
        boolean isNewMessage = message.isTemporary();
        
        WarningDialog dlg = new WarningDialog(this,
                                  DrawableIds.buddy_add,
                                  getString(isNewMessage ? StringResources.dlg_save_messag_title : StringResources.dlg_update_messag_title),
                                  getString(isNewMessage ? StringResources.dlg_save_message_to_drafts : StringResources.dlg_update_message_to_drafts),
                                  getString(StringResources.yes),
                                  null,
                                  getString(StringResources.no),
                                  saveDialogListener);

        dlg.show();
    }

    /**
     * onPause leaves the screen alone only when there is no recipient name, no body and the
     * message is still temporary.
     */
    private boolean shouldDiscardDraft()
    {
        return isRecipientEmpty() && isBodyEmpty() && message.isTemporary();
    }
    
    /**
     * The whole text is compared, so whitespace alone counts as a non-empty body.
     */
    private boolean isBodyEmpty()
    {
        final String bodyText = bodyEdit.getText().toString();
        return bodyText.equals("");
    }
    
    /**
     * A non-temporary message is deleted through the messaging service, with
     * EditMessageTimerCallback receiving completion. A temporary one has its body cleared and the
     * screen finished; with an empty body isSendAllowed is false, so the onPause during finish
     * never saves it as a draft.
     */
    private void discardOrDelete()
    {
        if (! message.isTemporary()) {
            EditMessageTimerCallback deleteCallback = new EditMessageTimerCallback(this);
            getService().getMessaging().deleteMessage(message, true, deleteCallback);
        }
        else {
            bodyEdit.setText("");
            finish();
        }
    }
    
    /**
     * Tests the displayed name rather than the contact field, so a contact with an empty name
     * counts as no recipient.
     */
    private boolean isRecipientEmpty()
    {
        return contactView.getText().toString().equals("");
    }
    
    /**
     * True only when sending is allowed, a name is shown and isContactUsable accepts the contact.
     */
    private boolean hasValidRecipient()
    {
        return isSendAllowed() && !isRecipientEmpty() ? isContactUsable() : false;
    }
    
    /**
     * Rejects a null contact and one with a withheld number, and requires hasFeature(2).
     */
    private boolean isContactUsable()
    {
        return contact != null && ! contact.isNumberWithheld() && contact.hasFeature(2);
    }
    
    /**
     * Called from MessageActivityBase.onStart right after the MESSAGE extra has been read into
     * message.
     */
    @Override
    protected void loadMessage()
    {
        refreshContact();
        
        // With no message, a new one is created. If creation fails, the error is logged and the
        // screen closes without saving.
        if (message == null) {
            try {
                message = getService().getMessaging().newMessage();
            } catch (SessionErrorException e) {
                Logger.error("Exception in EditContactActivity.setMessageDetails", e);
                finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
                finish();
            }
        }
        else {
            // For an existing message, the right button reads Cancel when it is temporary and
            // Delete otherwise, the stored body is shown, and Send is hidden for an outbox
            // message.
            rightButton.setText(message.isTemporary() ? StringResources.cancel : StringResources.delete);
            bodyEdit.setText(message.getBody());

            if (message.isOutbox()) {
                leftButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also records the id in layoutId, which onConfigurationChanged sets as well.
     */
    @Override
    protected int getLayoutId()
    {
        layoutId = LayoutResources.message_edit;
        return layoutId;
    }
    
    /**
     * Creates a new message and fills the body with the shared text; contactName is not used. On
     * failure the error is logged and the body stays as it was. The base onStart reads the MESSAGE
     * extra into message right after this call.
     */
    @Override
    protected void setInitialText(String text, String contactName)
    {
        try {
            message = getService().getMessaging().newMessage();
            bodyEdit.setText(text);
        } catch (SessionErrorException ex) {
            Logger.error("", ex);
        }
    }
    
    /**
     * Back and home are consumed here: the press only arms backKeyDown and the release decides. If
     * sending is not allowed, or neither the recipient nor the body differs from the stored
     * message, the screen finishes; otherwise the save dialog opens. Other keys go to the base
     * class. While finishing, every event is reported as handled without being processed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled = true;
        
        if (! isFinishing()) {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            
            if (action == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    if (backKeyDown) {
                        Descriptor oldContact = message.getContact();
                        final String bodyText = bodyEdit.getText().toString();
                        String oldContactName = oldContact == null ? "" : oldContact.getName();
                        String curContactName = contactView.getText().toString();
                        // A stored name "X" with an empty field counts as a change; a null stored
                        // name counts only when the field has text; any difference from the stored
                        // body also counts.
                        boolean hasChanged = oldContactName != null && !oldContactName.equals(curContactName) || 
                                             oldContactName == null && curContactName.length() > 0 ||
                                             ! bodyText.equals(message.getBody());
                        if (! isSendAllowed() || ! hasChanged) {
                            finish();
                        }
                        else {
                            showSaveDialog();
                        }
                        
                        backKeyDown = false;
                    }
                    
                    // Cleared on every back or home release, armed or not, so the pause that
                    // follows does not save or cancel on its own. Because finish completes later,
                    // setting it after finish is still in time.
                    finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
                    break;
                default:
                    handled = super.dispatchKeyEvent(event);
                    break;
                }
            }
            else if (action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    backKeyDown = true;
                    break;
                default:
                    handled = super.dispatchKeyEvent(event);
                    break;
                }
            }
            else {
                handled = super.dispatchKeyEvent(event);
            }
        }
        
        // return value indicates whether the event was handled
        return handled;
    }
    
    @Override
    public void onBackPressed()
    {
        // do nothing on the back button; only save, send or cancel
    }

    /**
     * Left (Send) posts the send only when messaging is enabled, yet always finishes with
     * auto-save off. Middle saves a draft, right discards or deletes, and the contact field hides
     * the keyboard and opens the picker.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if (id == IdResources.left_button) {
            if (MessageSettings.isMessagesEnabled()) {
                sendInBackground();
            }
            finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
            finish();
        }
        else if (id == IdResources.middle_button) {
            saveDraftAndFinish();
        }
        else if (id == IdResources.right_button) {
            discardOrDelete();
        }
        else if (id == IdResources.contact) {
            // Cleared so that a pause while the picker is open does not auto-save and close the
            // screen.
            finishMode = FinishPolicy.NOT_TO_BE_FINISHED;
            
            // Hide the keyboard if present
            BrivolorApplication.getService().hideKeyboard(bodyEdit.getWindowToken());
            
            pickContact();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        // Re-asserts the edit layout before the base class handles the change.
        layoutId = LayoutResources.message_edit;
        
        super.onConfigurationChanged(configuration);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate has already inflated the layout and found the contact view and the
        // three buttons.
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        bodyEdit = (EditText) findViewById(IdResources.body);
        bodyEdit.setOnClickListener(this);
        bodyEdit.addTextChangedListener(new CharacterCountWatcher(this));
        
        // Send and Save start disabled until updateButtons runs from onStart and onResume; the
        // left button's click listener comes from the base class.
        leftButton.setEnabled(false);
        leftButton.setFocusable(false);
        middleButton.setOnClickListener(this);
        middleButton.setEnabled(false);
        middleButton.setFocusable(false);
        rightButton.setOnClickListener(this);
        rightButton.requestFocus();
        
        contactView.setOnClickListener(this);
        contactView.setOnTouchListener(this);
        // The contact field takes no focus and opens the picker through onClick instead.
        contactView.setFocusable(false);
        contactView.addTextChangedListener(new RecipientWatcher(this));
        
        characterCount = (TextView) findViewById(IdResources.characterCount);
        // Starts by showing the full maximum before any edit fires the watcher.
        characterCount.setText(String.format(counterFormat, maxLength));
        
        setButtonLabels(StringResources.send, StringResources.save, StringResources.cancel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; close this screen
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * While auto-finish is still armed, a pause does nothing when shouldDiscardDraft holds;
     * otherwise a sendable message is saved as a draft and anything else is cancelled. Both of
     * those paths clear finishMode, so this branch runs at most once.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        if (finishMode == FinishPolicy.TO_BE_FINISHED_IF_PAUSED) {
            if (! shouldDiscardDraft()) {
                if (isSendAllowed()) {
                    saveDraftAndFinish();
                }
                else {
                    cancelAndFinish();
                }
            }
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Re-evaluated on every resume so the buttons reflect the current messaging setting and
        // recipient.
        updateButtons();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // onStart also reloads the message through the base class, so the buttons are refreshed
        // after that.
        updateButtons();
    } 
    
    /**
     * Returning false lets the touch go on to normal click handling, so onClick still opens the
     * picker.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (view == contactView) {
            updateButtons();
        }
        
        return false;
    }
}
