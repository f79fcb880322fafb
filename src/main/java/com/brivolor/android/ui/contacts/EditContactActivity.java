/*
 * Edits one contact's first name, last name and phone number behind a Done/Cancel action bar.
 * onCreate takes the contact from a CONTACT parcelable extra or from the store cache by CONTACT_ID
 * and finishes when neither yields one; onStart then decides whether the number can be edited and
 * may show a credentials warning. Static helpers route a contact by state: new contacts are merged
 * and opened through EditContactLauncher, pending changes through UpdateContactLauncher, each run
 * on the service transport when it is running, and call-dirty contacts are stored directly. Cancel
 * and back share one path that asks for confirmation only when hasUnsavedChanges reports a
 * difference.
 */
package com.brivolor.android.ui.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactState;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.nativeapps.NativeContact;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.ui.dialog.WarningDialog;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.callstate.CallerId;
import com.brivolor.model.ByteUtils;
import com.brivolor.platform.Platform;

public class EditContactActivity extends BrivolorActivityBase
{
    boolean editable = true;

    private View cancelButton;
    Contact contact;
    ContactStore contactManager;

    private View doneButton;
    EditText firstNameEdit;
    /**
     * Cancelled in onPause, which also clears saving.
     */
    AlertDialog dialog = null;
    Button nativeContactsButton;
    TextView numberView;
    private TextView plusView;
    EditText surnameEdit;
    /**
     * When true, the back key shows the credentials warning instead of its default action;
     * onCreate resets it to false.
     */
    boolean warnOnBack = false;
    DialogInterface.OnClickListener cancelListener = null;
    boolean saving = false;
    private DialogInterface.OnClickListener warningListener = null;

    /**
     * Swallows any exception from normalization and returns an empty string, so callers must
     * handle "" rather than an error.
     */
    public static String formatPhone(String number)
    {
        String phone = "";

        try {
            phone = ByteUtils.normalizePhoneNumber(number);
        } catch (Exception exception) {}

        return phone;
    }
    
    public static void handleContactState(Contact contact)
    {
        // The checks are exclusive and ordered: a new contact goes to the editor even if it is
        // also dirty, and store(false) is reached only when neither earlier case holds.
        if (contact.isNew()) {
            Logger.debug("Contact is unnaned. Ask the user what to do");
            // The contact is merged with the store first, and the merged result is what the editor
            // receives.
            storeContactAsync(BrivolorApplication.getService().getContacts().merge(contact));
        } else if (contact.isDirtyPending()) {
            Logger.debug("Contact is modified. Ask the user what to do");
            updateContactAsync(contact);
        } else if (contact.isCallDirty()) {
            Logger.debug("Contact is muddy. Storing contact =" + contact.toString());
            contact.store(false);
        }
    }

    public static void storeContactAsync(Contact contact) {
        Runnable runA = new EditContactLauncher(contact);
        // Runs on the transport when it is running, otherwise immediately on the calling thread.
        if (BrivolorApplication.getService().transport.isRunning()) {
            BrivolorApplication.getService().transport.post(runA);
        } else {
            runA.run();
        }
    }

    /**
     * Returns true if the user entered the mandatory fields
     */
    final boolean hasRequiredFields()
    {
        return hasName() &&  isNumberValid();
    }
    
    public static void updateContactAsync(Contact contact)
    {
        Runnable runA = new UpdateContactLauncher(contact);
        if (BrivolorApplication.getService().transport.isRunning()) {
            BrivolorApplication.getService().transport.post(runA);
        } else {
            runA.run();
        }
    }

    private boolean isNumberValid()
    {
        // Withheld numbers skip format checking; otherwise "+" plus the normalized text must pass
        // isGlobalPhoneNumber.
        return numberView.getText() != null && (contact.isNumberWithheld() 
                        || PhoneNumberUtils.isGlobalPhoneNumber(getFormattedNumber()));
    }
    
    private boolean hasName()
    {
        // Names are joined before trimming, so "Ann" and "" passes while two blank fields fail.
        return (firstNameEdit.getText().toString() + surnameEdit.getText().toString()).trim().length() > 0;
    }

    private void populateFields()
    {
        // A placeholder name is not copied in, leaving the fields empty for the user to fill.
        if (!contact.hasPlaceholderName()) {
            this.firstNameEdit.setText(this.contact.getFirstName());
            this.surnameEdit.setText(this.contact.getLastName());
        }

        String phone = this.contact.getDescription();
        if (phone != null && !phone.isEmpty()) {
            // Withheld numbers are shown raw with the plus sign hidden; others are normalized and
            // shown after a visible plus.
            if (!this.contact.isNumberWithheld()) {
                this.numberView.setText(formatPhone(phone));
                this.plusView.setVisibility(View.VISIBLE);
            } else {
                this.plusView.setVisibility(View.INVISIBLE);
                this.numberView.setText(phone);
            }
        }
    }

    final String getFormattedNumber()
    {
        // The '+' is always prepended, so a field that normalizes to "" gives "+".
        return '+' + formatPhone(numberView.getText().toString());
    }

    final void discardAndFinish()
    {
        // Discarding marks the contact NO and evicts it from the cache before returning
        // RESULT_CANCELED.
        saving = false;
        contact.setState(ContactState.NO);
        getService().getContacts().removeFromCache(contact);
        setResult(RESULT_CANCELED);
        finish();
    }

    final boolean hasUnsavedChanges()
    {
        // Any pending, call-dirty or new flag counts as a change even if the fields match. Names
        // are compared after trimming, and the number matches only when the stored description
        // equals "+" plus the normalized field.
        boolean changed = contact.isDirtyPending()
                || contact.isCallDirty() || contact.isNew()
                || !contact.getFirstName().equals(firstNameEdit.getText().toString().trim())
                || !contact.getLastName().equals(surnameEdit.getText().toString().trim())
                || !getFormattedNumber().equals(contact.getDescription());
        return changed;
    }

    protected void confirmCancel()
    {
        // Only a real change shows the confirmation dialog; otherwise the contact is discarded at
        // once.
        if (hasUnsavedChanges()) {
            String message = getString(StringResources.ask_confirm_cancel_edit_contact);
            String title = getString(StringResources.updated_contact);
            EditContactDialogAction alert = new EditContactDialogAction(this,
                    DrawableIds.buddy_remove, title, message);
            alert.show();
        } else {
            discardAndFinish();
        }
    }

    protected void notifyContactUpdated(Contact contact)
    {
        runOnUiThread(new ShowCreateContactDialogRunnable(this, contact));
    }

    @Override // Activity
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled = true;
        // Once finishing, key events are consumed without dispatch.
        if(!isFinishing()) {
            // Workaround for broken event handling when buttons lose and regain focus
            if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // A D-pad center release clicks whichever of Done or Cancel has focus; if neither
                // has it, the event is still consumed.
                if (doneButton.isFocused()) {
                    doneButton.performClick();
                } else if (cancelButton.isFocused()) {
                    cancelButton.performClick();
                }
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        }
        return handled;
    }

    @Override // Activity
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Workaround for broken event handling when buttons lose and regain focus
        doneButton.setFocusableInTouchMode(false);
        // Touch events still go through default dispatch after the flag change.
        return super.dispatchTouchEvent(event);
    }

    protected void showCredentialsWarning(Contact contact)
    {
        // The listener is created once and stays bound to the first contact passed in; later calls
        // reuse it.
        if(warningListener == null) {
            warningListener = new ContactDeleteDialogListener(this, contact);
        }

        // The dialog text names the contact through the formatted string.
        String message = String.format(getString(StringResources.accept_new_credentials),
                contact.getName());
        String title = getString(StringResources.updated_contact);
        new WarningDialog(this, DrawableIds.buddy_warning, title, message,
                getString(StringResources.accept),
                getString(StringResources.edit),
                getString(StringResources.delete),
                warningListener).show();
    }

    @Override // Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only request code 0 with RESULT_OK; data must then be non-null for the lookup.
        if (requestCode == 0
                && resultCode == RESULT_OK) {
            NativeContact nc = NativeAppsIntegration.lookupNativeContact(data.getData());
            String number = formatPhone(numberView.getText().toString());
            if(nc.mimeType != null) {
                // The callee comes from the native contact only when the number field normalizes
                // to empty.
                if(number == null || number.isEmpty()) {
                    contact.setCallee(new CallerId(nc.mimeType, false));
                }
            }
            contact.setFirstName(nc.displayName);
            contact.setLastName(nc.phoneNumber);
            // The fields are refreshed from the updated contact.
            populateFields();
        }
    }

    @Override // Activity
    public void onBackPressed()
    {
        // Call the button to keep the back and cancel behavior identical
        cancelButton.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the editor opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Logger.debug("");

        Intent intent = getIntent();

        // -10000L is the default returned when no CONTACT_ID extra is present; that case takes the
        // contact from the parcelable extra instead.
        long contactId = intent.getLongExtra("CONTACT_ID", -10000L);
        contactManager = getService().getContacts();

        if (contactId == -10000L) {
            contact = (Contact) intent.getExtras().getParcelable("CONTACT");
            if (contact == null) {
                finish();
                return;
            }
        } else {
            // The debug flag follows the id's sign, so -1 turns it on and 0 turns it off.
            Platform.setDebug(contactId <= -1L);
            try {
                // A missing cache entry and an IllegalStateException from the lookup both close
                // the editor.
                if((contact = contactManager.getCachedById(contactId)) == null) {
                    finish();
                    return;
                }
            } catch (IllegalStateException e) {
                Logger.warn("findById threw IllegalStateException for contactId =" +
                        contactId);
                finish();
                return;
            }
        }

        // Inflate a "Done" custom action bar view to serve as the "Up"
        // affordance.
        ActionBar ab = getSupportActionBar();
        LayoutInflater inflater = (LayoutInflater) ab.getThemedContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A contact with a peer id or a known peer gets the update label on the Done button.
        final boolean isActive = (contact.hasPeerId() || contact.isPeerKnown());

        View custom = inflater.inflate(LayoutResources.cancel_done_actionbar, null);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        ab.setCustomView(custom,new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                           ViewGroup.LayoutParams.MATCH_PARENT));

        doneButton = custom.findViewById(IdResources.action_done);
        doneButton.setOnClickListener(new SaveContactClickListener(this));
        if (isActive) {
            TextView saveText = ((TextView) custom.findViewById(IdResources.save_update));
            final String update = getString(StringResources.update);
            saveText.setText(update);
        }

        // Set the views
        setContentView(LayoutResources.editcontact);

        // Cancel lives in the custom action bar view, not in the content layout.
        cancelButton = custom.findViewById(IdResources.action_cancel);
        cancelButton.setOnClickListener(new EditContactButtonListener(this));

        firstNameEdit = (EditText) findViewById(IdResources.editcontact_firstName);
        surnameEdit = (EditText) findViewById(IdResources.editcontact_surname);

        numberView = (TextView) findViewById(IdResources.editcontact_number);
        warnOnBack = false;

        nativeContactsButton = (Button) findViewById(IdResources.editcontact_nativeContacts);
        nativeContactsButton.setOnClickListener(new NativeContactsClickListener(this));

        plusView = (TextView) findViewById(IdResources.editcontact_plus);

        populateFields();
        
        Platform.post(new NativeAppsStateRunnable(this));

        EditContactEditorActionListener actionListener = new EditContactEditorActionListener(this);

        firstNameEdit.setOnEditorActionListener(actionListener);
        surnameEdit.setOnEditorActionListener(actionListener);
    }

    @Override // Activity
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Back is intercepted only when warnOnBack is set; then it is reported as not handled.
        if(warnOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
            showCredentialsWarning(contact);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A showing dialog is cancelled when the activity pauses, and any save in progress is
        // marked as stopped.
        if(dialog != null && dialog.isShowing()) {
            saving = false;
            dialog.cancel();
        }
    }

    @Override // Activity
    public void onResume()
    {
        super.onResume();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // These flags let the editor show above the lock screen, dismiss the keyguard, turn the
        // screen on and keep it on.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.dimAmount = -1;
        getWindow().setAttributes(lp);
    }

    @Override // Activity
    protected void onStart() {
        super.onStart();

        Logger.debug("setting editing to true for contact =" + contact);
        Intent intent = getIntent();

        // A new contact triggers an asynchronous search by its description, which
        // ContactLoadedListener receives.
        if (contact.isNew()) {
            contactManager.searchAsync(contact.getDescription(), new ContactLoadedListener(this));
        } else {
            if(intent.getBooleanExtra("CONTACT_UPDATE", false)) {
                // The flag is cleared in the intent so a restart does not show the warning again.
                intent.putExtra("CONTACT_UPDATE", false);
                setIntent(intent);
                showCredentialsWarning(contact);
            }
        }

        // The number is editable only while the peer is unknown; the surname's IME action becomes
        // NEXT to reach the number, or DONE when the number is locked.
        if(!contact.isPeerKnown()) {
            numberView.setInputType(InputType.TYPE_CLASS_NUMBER);
            numberView.setFocusable(true);
            surnameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            // The number of a known peer cannot be edited
            numberView.setInputType(InputType.TYPE_NULL);
            numberView.setFocusable(false);
            surnameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }
}
