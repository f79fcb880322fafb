/*
 * Shows the address book as a filterable list backed by a cursor from the service's contact store,
 * wrapped in a ContactListAdapter. Views are inflated once and reused when onCreateView runs
 * again; the adapter is built or reloaded on runnables posted through Platform, while placeholder
 * views are swapped in as the list's empty view. The fragment listens to the contact store, the
 * messaging service and the voice service, registering in onCreateView and onStart and
 * unregistering in onDestroy. Menu actions open the editor, export, import, transfer or sync
 * contacts, and on start or after a contact request it walks the store and hands contacts with a
 * known peer to EditContactActivity.handleContactState.
 */
package com.brivolor.android.ui.contacts;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.brivolor.android.ui.ContextMenuHelper;

import com.actionbarsherlock.view.Menu;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.call.CallSession;
import com.brivolor.android.call.CallStarter;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactActionListener;
import com.brivolor.android.contacts.ContactState;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.CallListener;
import com.brivolor.android.service.MessageChangeListener;
import com.brivolor.android.service.ServiceState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.MenuItemFactory;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.ripm.Feature;
import com.brivolor.ripm.FeatureSet;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.voicecall.SecureVoiceSession;

import java.util.Iterator;
import java.util.Objects;

public class ContactFragment extends BrivolorFragmentBase
                             implements ContactActionListener,
                                        CallListener
{
    static int counter = 0;
    /**
     * The views held in these fields are inflated once by onCreateView and reused by later calls
     * on this instance of the fragment.
     */
    private View loadingView;
    ListView contactsList;
    EditText filterInput;
    View emptyView;
    /**
     * Layout resource for list entries; onConfigurationChanged compares against it to decide
     * whether the adapter must be rebuilt.
     */
    int layoutId;
    /**
     * Replaced by refreshCursor with a fresh search that uses the current filter text.
     */
    protected Cursor cursor;
    ContactListAdapter adapter;
    /**
     * Context menu in progress; onStop dismisses it and clears the reference.
     */
    protected ContextMenuHelper pendingTask;

    ContactItemClickListener dataHandler = new ContactItemClickListener(this);
    ContactClickListener dataObserver = new ContactClickListener(this);
    /**
     * Last session passed to onActiveCallChanged; onStart checks it to decide whether unsaved
     * contacts may be edited now.
     */
    CallSession addressBookState;

    // Listens to voice call state changes
    private ContactListResultListener contactsListener = new ContactListResultListener(this);
    private MessageChangeListener serviceListener;

    /**
     * Request code that onActivityResult matches before continuing with unsaved contacts.
     */
    private int CONTACT_REQUEST_ID = 2;
    private View fragmentView;
    private TextWatcher filterWatcher;
    Object lock = new Object();
    /**
     * Set only through setBusy.
     */
    private boolean refreshing = false;

    /**
     * Hides whatever empty view the list had before and adds the new one to the list's parent when
     * it is not yet in the hierarchy, so switching from loadingView to emptyView leaves just one
     * placeholder visible.
     */
    void showEmptyView(View emptyView) {
        View currentEmpty = contactsList.getEmptyView();
        if(currentEmpty != null) {
            currentEmpty.setVisibility(View.GONE);
        }
        ViewGroup parent = (ViewGroup)emptyView.getParent();
        if(parent == null) {
            parent = (ViewGroup)contactsList.getParent();
            if(parent != null) {
                parent.addView(emptyView);
            }
        }
        contactsList.setEmptyView(emptyView);
    }

    void filterContacts(CharSequence filter)
    {
        // Reads the field once, so the null check and the filter call use the same adapter even if
        // the field is replaced meanwhile.
        ContactListAdapter adapter = this.adapter;
        if(adapter != null) {
            Cursor savedCursor = adapter.getCursor();
            Filter filterObject = adapter.getFilter();

            // Filtering runs asynchronously; the listener is given the adapter and the cursor it
            // held before filtering, so it can act on them when the filter completes.
            filterObject.filter(filter, new FilterCompleteListener(this, adapter, savedCursor));
        }
    }

    /**
     * Returns true for the four item ids handled here and false otherwise, so the caller can pass
     * the item on; each handled id needs a contact and throws IllegalStateException when it is
     * null.
     */
    boolean handleContactMenuItem(MenuItem item, Contact contact)
    {
        switch(item.getItemId()) {
        case 3:
            if (contact != null) {
                callContact(contact);
            } else {
                throw new IllegalStateException("contact should not be null here");
            }
            return true;
        case 28:
            if (contact != null) {
                editContact(contact);
            } else {
                throw new IllegalStateException("contact should not be null here");
            }
            return true;
        case 29:
            if (contact != null) {
                deleteContact(contact);
            } else {
                throw new IllegalStateException("contact should not be null here");
            }
            return true;
        case 26:
            if (contact != null) {
                Intent messageIntent = new Intent(activity, EditMessageActivity.class);
                messageIntent.putExtra("CONTACT", contact);
                startActivity(messageIntent);
            } else {
                throw new IllegalStateException("contact should not be null here");
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * Sets up the filter input and its listeners.
     */
    private void initFilterView(View parent)
    {
        filterInput = (EditText)parent.findViewById(IdResources.contacts_filter);

        filterInput.setFocusableInTouchMode(true);

        // Push a filter whenever any inputs change
        if (filterWatcher != null) {
            // onCreateView can run again on the same EditText, so the previous watcher is removed
            // first; without this, watchers would stack and each keystroke would filter several
            // times.
            filterInput.removeTextChangedListener(filterWatcher);
        }
        TextWatcher listener = new SearchTextWatcher(this);
        filterWatcher = listener;
        filterInput.addTextChangedListener(listener);

        OnTouchListener touchListener = new SearchFocusTouchListener(this);
        filterInput.setOnTouchListener(touchListener);
    }

    void callContact(Contact contact)
    {
        CallStarter.startCall(activity, contact);
    }

    private void editContact(Contact contact)
    {
        BrivolorService service = getService();
        ContactStore manager = service.getContacts();
        manager.showEditor(contact);
    }

    private void registerServiceListener()
    {
        BrivolorApplication.getService().getMessaging().addListener(serviceListener);
    }

    private void deleteContact(Contact contact)
    {
        BrivolorService service = getService();
        ContactStore manager = service.getContacts();
        manager.showDeleteDialog(contact);
    }

    private void unregisterServiceListener()
    {
        BrivolorApplication.getService().getMessaging().disconnectListener(serviceListener);
    }

    final void resetListAdapter()
    {
        Logger.debug("");
        // An existing adapter only needs its cursor reloaded on a posted runnable; without one the
        // full setup runs instead. Failures are logged and not rethrown.
        try {
            if(adapter != null) {
                Platform.post(new CursorReloadRunnable(this));
            } else {
                setupListAdapter();
            }
        } catch(Exception ex) {
            Logger.error("ContactFragment, resetListAdapter failed!", ex);
        }
    }

    final void refreshCursor()
    {
        Logger.debug("");
        // Needs filterInput, which onCreateView assigns, so this must not run before the view
        // exists.
        cursor = BrivolorApplication.getService().getContacts().search(filterInput.getText());
    }

    private void setupListAdapter()
    {
        Logger.debug("");
        // The loading view stands in as the empty view until the posted runnable has built the
        // adapter.
        showEmptyView(loadingView);
        try {
            Platform.post(new AdapterLoadRunnable(this));
        } catch (Exception ex) {
            Logger.error("ContactFragment, setupListAdapter failed!", ex);
        }
    }

    private void editNextUnsavedContact()
    {
        BrivolorService service = getService();
        // Walks every contact in the service's store; only contacts whose peer is known go to
        // handleContactState, the rest are skipped. The outer hasNext check only changes the log
        // text.
        Iterator newContacts = service.getContacts().iterator();
        Logger.traceDebug("In editNextUnsavedContact. " + (newContacts.hasNext() ? "There are unsaved contacts" : "No unsaved contact"));

        if (newContacts.hasNext()) {
            while(newContacts.hasNext()) {
                Contact contact = (Contact) newContacts.next();
                Logger.traceDebug("contact =" + contact.toString());
                Logger.traceDebug("contact " + (contact.isPeerKnown() ? "is secure" : "is not secure"));

                if(contact.isPeerKnown()) {
                    EditContactActivity.handleContactState(contact);
                }
            }
        }
    }

    private void exportContacts()
    {
        Intent intent = new Intent(activity, ExportContactsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void importContacts()
    {
        Intent intent = new Intent(activity, ImportContactsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void transferContacts()
    {
        // Progress stays up until something dismisses it; onStateChanged does so when the service
        // reports ONLINE.
        activity.showProgress(
                Platform.getErrorText(StringResources.please_wait),
                Platform.getErrorText(StringResources.address_book_transferring));
        getService().getContacts().exportOta(new AddressBookTransferTask(
                this, Objects.requireNonNull(getService().getContacts())));
    }

    private void syncContacts()
    {
        activity.showProgress(
                Platform.getErrorText(StringResources.please_wait),
                Platform.getErrorText(StringResources.address_book_syncing));
        getService().getContacts().importOta(new AddressBookSyncTask(
                this, Objects.requireNonNull(getService().getContacts())));
    }

    private void notifyDataChanged()
    {
        // Callbacks can arrive while no activity is attached, so the refresh is skipped then;
        // otherwise it runs on the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new ContactStateUpdateRunnable(this));
        }
    }

    @Override
    public void onContactsChanged()
    {
        if (activity != null) {
            // Contact store changes can arrive on any thread, so the search reset is posted to the
            // UI thread.
            activity.runOnUiThread(new ClearSearchRunnable(this));
        }
    }

    public void showContact(final Contact contact)
    {
        // Builds the context menu for the contact on the UI thread, so callers on other threads
        // may use it.
        activity.runOnUiThread(new ContextMenuRunnable(this, contact));
    }

    @Override
    public void onStateChanged(ServiceState state, String message)
    {
        // Only the ONLINE state is acted on; every other state, and onError, leave the UI
        // unchanged.
        if(state == ServiceState.ONLINE) {
            if(activity != null) {
                activity.dismissProgress();
                notifyDataChanged();
            } else {
                Logger.errorMessage("onConnectionStateChange activity is null");
            }
        }
    }

    @Override
    public void onError(Result code, String message)
    {
    }

    @Override
    public void onActiveCallChanged(SecureVoiceSession session)
    {
        // Stored before the refresh so the posted update sees the new session.
        this.addressBookState = session;
        notifyDataChanged();
    }

    @Override
    public void setBusy(boolean busy)
    {
        refreshing = busy;
    }

    @Override
    public void finalize()
    {
        // Closes the adapter's cursor when the fragment is garbage collected; the cursor field
        // itself is not closed here.
        Logger.debug("");
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == CONTACT_REQUEST_ID) {
            editNextUnsavedContact();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // onCreateView sets layoutId to this same resource, so the adapter is rebuilt here only
        // while the field holds another value, such as its default 0 before the first
        // onCreateView.
        int configuration = LayoutResources.contactslist_entry;
        if (layoutId != configuration) {
            layoutId = configuration;
            resetListAdapter();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Logger.debug("");
        // Created here because onCreateView registers it, and onCreate runs first.
        serviceListener = new ContactServiceListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.debug("");

        // Inflate the layout for this fragment
        if(fragmentView == null) {
            // Inflated once with no parent; later calls reuse this view and the widgets found in
            // it.
            fragmentView = inflater.inflate(LayoutResources.contacts_fragment_fullscreen, null);
        } else {
            // Detach the reused view from its previous parent, if it still has one
            ViewGroup oldParent = (ViewGroup)fragmentView.getParent();
            if (oldParent != null) {
                // A view that still has a parent cannot be attached to a new container, so the
                // reused view is detached before being returned.
                oldParent.removeView(fragmentView);
            }
        }

        contactsList = (ListView)fragmentView.findViewById(IdResources.contacts_list);

        if (emptyView == null) {
            emptyView = inflater.inflate(LayoutResources.contacts_empty, null);
        }

        if (loadingView == null) {
            loadingView = inflater.inflate(LayoutResources.loading_contacts, null);
        }

        initFilterView(fragmentView);

        layoutId = LayoutResources.contactslist_entry;

        // The adapter survives view recreation; it is reattached to the new list instead of being
        // rebuilt.
        if (adapter == null) {
            setupListAdapter();
        } else {
            contactsList.setAdapter(adapter);
        }
        // Make sure we have a listener for new or updated contacts
        registerServiceListener();

        return fragmentView;
    }

    @Override
    public void onDestroy()
    {
        Logger.debug("");
        // The voice listener is removed only when the service and its voice part exist, while the
        // other two removals run without that check.
        BrivolorService service = getService();
        unregisterServiceListener();
        service.getContacts().removeListener(this);

        if (service != null && service.getVoice() != null) {
            service.getVoice().removeListener(contactsListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
    {
        boolean handled = true;

        switch(item.getItemId()) {
            case 6:
                // A new contact starts in state YES with two voice features set, then opens in the
                // store's editor.
                Contact contact = new Contact(getService().getContacts());
                contact.setState(ContactState.YES);
                
                FeatureSet callInfo = new FeatureSet();
                callInfo.addFeature(Feature.AMR_VOICE);
                callInfo.addFeature(Feature.AMR_VOICE_DTMF);
                contact.setCallInfo(callInfo);

                getService().getContacts().showEditor(contact);
                break;

            case 14:
                // This item is offered only while messages are pending, as onPrepareOptionsMenu
                // checks.
                BrivolorApplication.getService().getMessaging().sendAll();
                break;

            case 30:
                exportContacts();
                break;

            case 31:
                importContacts();
                break;

            case 32:
                transferContacts();
                break;

            case 33:
                syncContacts();
                break;

            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu optionsMenu)
    {
        Logger.traceDebug("");
        // This item is always added; the rest depend on settings, list size or pending messages.
        MenuItemFactory.createMenuItem(optionsMenu, 6);
        if(GeneralSettings.isExportFileEnabled()) {
            if (contactsList != null && contactsList.getCount() > 0) {
                MenuItemFactory.createMenuItem(optionsMenu, 30);
            }
            MenuItemFactory.createMenuItem(optionsMenu, 31);
        }
        // Backup to the server (32) needs a non-empty list like file export; restore (33) does not.
        if(GeneralSettings.isExportOtaEnabled()) {
            if (contactsList != null && contactsList.getCount() > 0) {
                MenuItemFactory.createMenuItem(optionsMenu, 32);
            }
            MenuItemFactory.createMenuItem(optionsMenu, 33);
        }
        // Sending pending messages is offered only when at least one is waiting.
        if(BrivolorApplication.getService().getMessaging().getPendingCount() > 0) {
            MenuItemFactory.createMenuItem(optionsMenu, 14);
        }
    }

    @Override // Activity
    public void onResume()
    {
        Logger.debug("");
        notifyDataChanged();
        // Hides the keyboard and moves focus to the list so the filter field does not grab input
        // on return.
        BrivolorApplication.getService().hideKeyboard(filterInput.getWindowToken());
        contactsList.requestFocus();
        super.onResume();
    }

    @Override
    public void onStart()
    {
        Logger.traceDebug("ContactFragment : onStart");
        super.onStart();

        notifyDataChanged();
        // setText goes through the registered TextWatcher, so the list filter is reset to empty on
        // each start.
        filterInput.setText("");

        // Listen to contact updates
        getService().getContacts().addListener(this);

        // Listen to call state updates
        getService().getVoice().addListener(contactsListener);

        // Unsaved contacts are edited only when no call is connected; if a session exists but is
        // disconnected, waitForClosingPermit runs first. With no session at all the editing starts
        // right away.
        if(addressBookState == null || !addressBookState.isConnected()) {
            if(addressBookState != null) {
                SecureVoiceSession.waitForClosingPermit();
            }
            editNextUnsavedContact();
        }
    }

    @Override // Activity
    public void onStop()
    {
        Logger.debug("");
        BrivolorApplication.getService().hideKeyboard(filterInput.getWindowToken());

        // A context menu must not outlive the stopped fragment, so it is dismissed and dropped
        // here.
        if(pendingTask != null) {
            pendingTask.dismiss();
            pendingTask = null;
        }
        super.onStop();
    }
}
