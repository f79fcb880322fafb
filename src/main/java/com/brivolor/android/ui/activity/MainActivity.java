/*
 * Hosts the tabbed main screen and routes intents from the native contacts and messaging apps.
 * onCreate and onNewIntent pass the intent to handleOperationsFromNativeApps, which sets the
 * static startMode and may open messages, a conversation, a delete prompt or a contact import.
 * onResume and onReturnToForeground then call resolveStartMode, which turns a native-app start
 * into TO_BE_CLOSED once setup is done and finishes the activity on the following pass. onStart
 * shows the EULA if needed, then server setup and messaging setup in that order until each is
 * complete, and restarts the core once every flag allows it. Because startMode is static, all
 * instances of this activity share it.
 */
package com.brivolor.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.nativeapps.WipeOption;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.FragmentNavigator;
import com.brivolor.android.ui.FragmentTransactionWrapper;
import com.brivolor.android.ui.MenuItemFactory;
import com.brivolor.android.ui.contacts.ContactFragment;
import com.brivolor.android.ui.dialler.DiallerFragment;
import com.brivolor.android.ui.fragment.BrivolorFragment;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;
import com.brivolor.android.ui.fragment.FragmentManagerFinder;
import com.brivolor.android.ui.messaging.activity.ConversationActivity;
import com.brivolor.android.ui.messaging.fragment.ConversationsFragment;
import com.brivolor.android.ui.messaging.fragment.MessagesFragment;
import com.brivolor.android.ui.settings.nofragment.SettingsActivity;
import com.brivolor.android.ui.setup.MessagingSetupFragment;
import com.brivolor.android.ui.setup.ServerSetupFragment;
import com.brivolor.android.ui.setup.SetupFragment;
import com.brivolor.platform.Platform;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.RawResources;
import com.brivolor.resources.StringResources;
import com.brivolor.resources.StyleIds;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends ActionBarActivityBase
{
  // Whether to close the activity in onResume
  static StartMode startMode = StartMode.NORMAL_START;

  /**
   * Built once and reused across starts; onStop cancels it and onStart shows the same instance
   * again while the EULA is still unaccepted.
   */
  AlertDialog eulaDialog;
  /**
   * Recreated on every onPrepareOptionsMenu call, so it always points at the item for the
   * connection state at that moment.
   */
  private MenuItem onlineToggleItem;
  /**
   * Contact taken from an ACTION_MENU intent; onStart shows it in the contacts tab while startMode
   * is OPEN_CONTEXT_MENU, and clearPendingAction drops it.
   */
  private Contact pendingContact;
  /**
   * The setup fragment shown last; onSetupComplete removes exactly this one, so showServerSetup or
   * showMessagingSetup must have run before it.
   */
  private SetupFragment setupFragment;

  /**
   * Dispatches on the intent action. Message and conversation actions reset startMode to
   * NORMAL_START so the screen stays open, while the delete action and imported numbers mark a
   * native-app start so resolveStartMode can close the screen afterwards. A null intent returns
   * before any state changes.
   */
  private void handleOperationsFromNativeApps(Intent i)
  {
    // Did we get called from the native contacts apps?
    if (i == null)
    {
      return;
    }

    try
    {
      BrivolorService engine = BrivolorApplication.getService();
      // Both the service and its contact store are needed below; without either the intent is
      // dropped and startMode keeps its previous value.
      if (engine == null)
      {
        Logger.errorMessage(
            "engine is null in MainActivity.handleOperationsFromNativeApps");
        return;
      }

      ContactStore brivolorStore = engine.getContacts();
      if (brivolorStore == null)
      {
        Logger.errorMessage("brivolorStore is null in MainActivity.handleOperationsFromNativeApps");
        return;
      }

      String action = i.getAction();
      if (action == null)
      {
        // Nothing to do
        startMode = StartMode.NORMAL_START;
      }
      else if (action.equals("OpenMessages"))
      {
        startMode = StartMode.NORMAL_START;
        openMessages(i);
      }
      else if (action.equals("OpenConversation"))
      {
        startMode = StartMode.NORMAL_START;
        openConversation(i);
      }
      else if (action.equals("OpenConversations"))
      {
        startMode = StartMode.NORMAL_START;
        openConversations(i);
      }
      else if (action
          .equalsIgnoreCase(NativeAppsIntegration.ACTION_DELETE_NATIVE_CONTACT))
      {
        // If the intent holds no number, resolveStartMode runs at once. If a prompt was shown
        // while the screen was already marked TO_BE_CLOSED, the mode steps back to
        // STARTED_FROM_NATIVE_APP, so the next resolve only re-arms the close instead of finishing
        // the activity under the open dialog.
        prepareForNativeAppRequest();

        if (!promptDeleteNativeContact(i))
        {
          resolveStartMode();
        }
        else if (startMode == StartMode.TO_BE_CLOSED)
        {
          startMode = StartMode.STARTED_FROM_NATIVE_APP;
        }
      }
      else
      {
        // Any other action: ACTION_MENU opens a contact in place, and otherwise a number from the
        // intent's data URI is imported asynchronously, with NativeAppContactHandler receiving the
        // result together with the original action.
        startMode = StartMode.NORMAL_START;
        if (action.equalsIgnoreCase(NativeAppsIntegration.ACTION_MENU))
        {
          openContactFromIntent(i, engine);
        }
        else
        {
          Uri uri = i.getData();
          if (uri != null)
          {
            // For a URI such as tel:12345 the scheme-specific part is 12345; an intent with no
            // data URI leaves startMode at NORMAL_START.
            String number = uri.getSchemeSpecificPart();
            if (number == null)
            {
              Logger.errorMessage("number is null in MainActivity.handleOperationsFromNativeApps");
              return;
            }

            startMode = StartMode.STARTED_FROM_NATIVE_APP;
            engine.getContacts().importAsync(number, new NativeAppContactHandler(this, action, engine, brivolorStore));
          }
        }
      }
    }
    catch (Throwable e)
    {
      // Any Throwable from the dispatch is logged and swallowed, so a malformed intent does not
      // propagate out of onCreate or onNewIntent.
      Logger.error("", e);
    }
  }

  /**
   * Only an intent carrying a CONTACT extra changes state; onStart then selects the contacts tab
   * and shows this contact.
   */
  private void openContactFromIntent(Intent i, BrivolorService engine)
  {
    pendingContact = i.getParcelableExtra("CONTACT");
    if (pendingContact != null)
    {
      prepareForNativeAppRequest();

      startMode = StartMode.OPEN_CONTEXT_MENU;
    }
  }

  /**
   * A call is placed only when none is in progress and no contacts transfer is running.
   * Otherwise the contact is saved and a message is logged.
   */
  void placeCallToContact(BrivolorService engine, Contact contact)
  {
    // Without a voice manager the method only logs. When a call is already active or a transfer is
    // running, discardIfUnsaved is called on the contact and a toast with the app name explains
    // the refusal.
    VoiceCallManager voiceCallManager = engine.getVoice();
    if (voiceCallManager == null)
    {
      Logger.errorMessage("voice is null in MainActivity.handleOperationsFromNativeApps");
      return;
    }
    
    CallSession call = voiceCallManager.getCall();
    if (call != null)
    {
      engine.getContacts().discardIfUnsaved(contact);
      Platform.showToast(Platform
          .getErrorTextWithAppName(StringResources.app_name_syncadapter_already_in_call_msg));
    }
    // Are we even able to make a call?
    else if (GeneralSettings.isTransferRunning())
    {
      engine.getContacts().discardIfUnsaved(contact);
      Platform
          .showToast(Platform
              .getErrorTextWithAppName(StringResources.app_name_syncadapter_all_services_are_blocked));
    }
    else
    {
      voiceCallManager.newCall(contact, true);
    }
  }

  /**
   * Puts the fragment in main_fragment under setupTag. It is added if none is there, replaced if a
   * different one is there, and left alone if it is already there. executePendingTransactions
   * applies the change before returning.
   */
  void showFragment(BrivolorFragmentBase fragmentToShow)
  {
    Logger.traceDebug("");

    FragmentNavigator fm = getFragmentNavigator();

    FragmentTransactionWrapper ft = fm.beginTransaction();
    // Because the lookup uses the shared setupTag, showing messaging setup after server setup
    // replaces the earlier fragment instead of stacking a second one.
    BrivolorFragmentBase existingFragment = (BrivolorFragmentBase) getFragmentNavigator()
        .findFragmentByTag(FragmentManagerFinder.setupTag);
    if (existingFragment == null)
    {
      ft.add(IdResources.main_fragment, fragmentToShow, FragmentManagerFinder.setupTag);
    }
    else if (existingFragment != fragmentToShow)
    {
      ft.replace(IdResources.main_fragment, fragmentToShow, FragmentManagerFinder.setupTag);
    }
    ft.commit();
    fm.executePendingTransactions();
  }

  // A native-app request marks the start mode, unless one is already pending.
  void prepareForNativeAppRequest()
  {
    // Example: if startMode is already OPEN_CONTEXT_MENU or TO_BE_CLOSED it is kept, so a second
    // request does not reset a pending close.
    if (startMode == StartMode.NORMAL_START)
    {
      startMode = StartMode.STARTED_FROM_NATIVE_APP;
    }
  }

  // The request is answered in this screen, so it is not closed under the user.
  void clearPendingAction()
  {
    startMode = StartMode.NORMAL_START;
    pendingContact = null;
  }

  // Detaches the current tab fragment; the next onStart builds the tabs again.
  void clearContent()
  {
    if (currentFragment != null)
    {
      FragmentTransactionWrapper ft = getFragmentNavigator().beginTransaction();
      ft.detach(currentFragment);
      // commitAllowingStateLoss lets the detach run even after the activity state has been saved,
      // accepting that it may be lost on restore.
      ft.commitAllowingStateLoss();
    }
    needsUiRefresh = true;
  }

  private void openMessages(final Intent i)
  {
    // Deferred through Platform.post; IntentRunnable receives this activity and the original
    // intent.
    Platform.post(new IntentRunnable(this, i));
  }

  private void openConversations(Intent i)
  {
    Platform.post(new MainUiRunnable(this));
  }

  private void openConversation(Intent i)
  {
    // All extras of the incoming intent are copied, so ConversationActivity receives the same
    // CONTACT extra; a failure to start it is only logged.
    Contact contact = i.getParcelableExtra("CONTACT");
    if (contact != null)
    {
      try
      {
        Intent conversationIntent = new Intent(this,
            ConversationActivity.class);
        conversationIntent.putExtras(i.getExtras());
        startActivity(conversationIntent);
      }
      catch (Exception e)
      {
        Logger.error("", e);
      }
    }
    else
    {
      Logger.errorMessage("contact is null");
    }
  }

  /**
   * Returns true only when the extras carry EXTRA_NATIVE_NUMBER, and the caller uses that result
   * to decide whether to resolve the start mode immediately.
   */
  private boolean promptDeleteNativeContact(Intent i)
  {
    // s: Number of contact to be removed from native contacts db
    String s = null;

    Bundle extras = i.getExtras();
    if (extras != null)
    {
      s = extras.getString(NativeAppsIntegration.EXTRA_NATIVE_NUMBER);
    }

    if (s != null)
    {
      String prompt = String
          .format(getString(StringResources.dlg_text_delete_native_contact));

      DeleteNativeContactDialog dialog = new DeleteNativeContactDialog(this,
          DrawableIds.buddy_remove,
          getString(StringResources.dlg_title_delete_native_contact),
          prompt, s);

      dialog.show();

      return true;
    }

    return false;
  }

  private void connectServiceIfReady()
  {
    // The core is restarted only when the EULA, messaging option and server setup are all done and
    // init has not completed, and it is skipped while the service is initialising.
    if (AppState.isEulaAccepted() && AppState.isMessageOptionComplete()
        && AppState.isServerSetupComplete() && !AppState.isInitComplete())
    {
      if (!BrivolorService.isInitialising())
      {
        getService().restartCCore();
      }
    }
  }

  private void showEulaIfNeeded()
  {
    // The app version becomes the accepted EULA version, stored by RestartClickListener on Accept
    // or directly below when the EULA need not be shown.
    String newEulaVersion = Platform.getTimeSource().getAppVersion();

    if (!AppState.isEulaAccepted())
    {
      // Until the EULA is accepted, native contacts are wiped with WipeOption.ALWAYS on each
      // start.
      NativeAppsIntegration.wipeContacts(WipeOption.ALWAYS);

      if (BrivolorApplication.getInstance().getCallManager().shouldShowEula())
      {
        if (eulaDialog == null)
        {
          InputStream raw = getResources().openRawResource(
              RawResources.eula);
          try
          {
            // available() is taken as the full length of the raw resource and a single read fills
            // the buffer; the text is decoded with the platform default charset.
            byte[] contents = new byte[raw.available()];
            raw.read(contents);
            String eula = new String(contents);

            View v = getLayoutInflater().inflate(LayoutResources.eula_dlg,
                null);
            ((TextView) v.findViewById(IdResources.eula_dlg_text))
                .setText(eula);

            Context w = new ContextThemeWrapper(MainActivity.this,
                StyleIds.Theme_CustomStyle);
            AlertDialog.Builder builder = new AlertDialog.Builder(w);
            builder.setTitle(getString(StringResources.licence_agreement));
            builder.setPositiveButton(getString(StringResources.accept),
                new RestartClickListener(this, newEulaVersion));
            builder.setNegativeButton(getString(StringResources.decline),
                new ExitClickListener(this));
            // setCancelable(false) stops the back key and outside taps from dismissing the dialog,
            // and key events also go to ConsumeKeyListener, leaving Accept and Decline as the ways
            // out.
            builder.setCancelable(false);
            builder.setOnKeyListener(new ConsumeKeyListener(this));

            eulaDialog = builder.create();
            eulaDialog.setView(v, 15, 10, 15, 10);
          }
          catch (IOException e)
          {
            Logger.error("", e);
          }
        }

        // Checked so that a repeated onStart with the dialog already visible does not show it a
        // second time.
        if (!eulaDialog.isShowing())
        {
          eulaDialog.show();
        }
      }
      else
      {
        AppState.setEulaVersion(newEulaVersion);
      }
    }
  }

  private void dismissEula()
  {
    // The dialog object is kept after cancelling, so the next showEulaIfNeeded reuses it instead
    // of rebuilding it.
    if (eulaDialog != null)
    {
      eulaDialog.cancel();
    }
  }

  private void showServerSetup()
  {
    // A new fragment is created on each call and remembered in setupFragment for onSetupComplete.
    setupFragment = new ServerSetupFragment(this);

    showFragment(setupFragment);
  }

  private void showMessagingSetup()
  {
    setupFragment = new MessagingSetupFragment();

    showFragment(setupFragment);
  }

  private void openSettings()
  {
    Logger.traceDebug("");

    // Open preferences
    if (DeviceFlags.isPreHoneycomb)
    {
      startActivity(new Intent(this, SettingsActivity.class));
    }
    else
    {
      startActivity(new Intent(this,
          com.brivolor.android.ui.settings.fragment.SettingsActivity.class));
    }
  }

  private void toggleOnlineMode()
  {
    Logger.traceDebug("");

    // Toggle off the UI thread
    new Thread(new ToggleConnectionRunnable(this),
        "toggleOnlineMode").start();
  }

  private CallSession currentCall()
  {
    // Returns null when there is no service, no voice manager or no active call.
    BrivolorService service = getService();
    return service == null ? null : service.getVoice() != null ? getService()
        .getVoice().getCall() : null;
  }

  // Package protected because the inner classes use it
  void replaceContentFragment(BrivolorFragment fragment)
  {
    // Replaces whatever is in android.R.id.content and records the fragment as current, which
    // onStart, onConfigurationChanged and TabPreferenceListener inspect; the fragment must also be
    // a SherlockFragment or the cast fails.
    FragmentTransactionWrapper ft = getFragmentNavigator().beginTransaction();
    ft.replace(android.R.id.content, fragment);
    ft.commitAllowingStateLoss();
    setCurrentFragment((SherlockFragment) fragment);
  }

  @Override
  public void resolveStartMode()
  {
    // Two-step close. Example: an import from a native app sets STARTED_FROM_NATIVE_APP in
    // onCreate, onResume turns it into TO_BE_CLOSED, and the next onResume or onReturnToForeground
    // finishes the activity. With setup incomplete, the mode falls back to NORMAL_START so the
    // user stays in setup.
    switch (startMode)
    {
      case STARTED_FROM_NATIVE_APP:
      case OPEN_CONTEXT_MENU:
      {
        if (AppState.isServerSetupComplete()
            && AppState.isMessageOptionComplete())
        {
          startMode = StartMode.TO_BE_CLOSED;
        }
        else
        {
          startMode = StartMode.NORMAL_START;
        }
        break;
      }
      case TO_BE_CLOSED:
        finish();
        break;
      case NORMAL_START:
        break;
    }
  }

  @Override
  public void onReturnToForeground()
  {
    super.onReturnToForeground();
    resolveStartMode();
  }

  public void onMessagingSetupRequested()
  {
    showMessagingSetup();
  }

  public void onSetupComplete()
  {
    // Removes the stored setup fragment and applies the change at once, so it is gone before
    // initialiseMainUi builds the tabs; the core is then restarted if every flag now allows it.
    FragmentNavigator fm = getFragmentNavigator();
    FragmentTransactionWrapper ft = fm.beginTransaction();
    ft.remove(setupFragment);
    ft.commit();
    fm.executePendingTransactions();
    initialiseMainUi();
    connectServiceIfReady();
  }

  @Override
  public synchronized void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Re-attach the dialler so it is laid out again
    if (currentFragment instanceof DiallerFragment)
    {
      FragmentTransactionWrapper ft = getFragmentNavigator().beginTransaction();
      ft.detach(currentFragment);
      ft.attach(currentFragment);
      ft.commitAllowingStateLoss();
    }
  }

  @SuppressLint("ShowToast")
  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    Logger.traceDebug("");

    // Without a running service the activity finishes at once. While either setup step is pending,
    // only needsUiRefresh is set and the intent is not handled, so onStart shows the setup screens
    // first.
    if (BrivolorApplication.isServiceRunning() == false)
    {
      Logger.errorMessage("The service isn't bound in MainActivity.");

      finish();
    }
    else
    {
      setContentView(LayoutResources.main);

      if (!AppState.isServerSetupComplete() || !AppState.isMessageOptionComplete())
      {
        needsUiRefresh = true;
      }
      else
      {
        initialiseMainUi();
        handleOperationsFromNativeApps(getIntent());
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    Logger.traceDebug("");

    // The intent is handled before the super call; startMode changed here is resolved by the
    // following onResume.
    handleOperationsFromNativeApps(intent);

    super.onNewIntent(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Item ids match onPrepareOptionsMenu: 0 and 1 are the two states of the online toggle and
    // both run toggleOnlineMode, while 2 opens settings.
    switch (item.getItemId())
    {
      case 0:
      {
        toggleOnlineMode();
        return true;
      }
      case 1:
      {
        toggleOnlineMode();
        return true;
      }
      case 2:
      {
        openSettings();
        return true;
      }
    }

    return false;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    Logger.traceDebug("");

    // Any active call is hung up whenever this activity pauses.
    CallSession callSession = currentCall();
    if (callSession != null)
    {
      callSession.hangup();
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    Logger.traceDebug("");

    super.onPrepareOptionsMenu(menu);

    // The menu is rebuilt from scratch on each call so the toggle matches the current connection
    // state.
    menu.clear();
    menu.setQwertyMode(true);

    MenuItemFactory.createMenuItem(menu, 2);

    BrivolorService engine = BrivolorApplication.getService();

    // Offline shows item 1, enabled only while the transport is idle; any other state, or no
    // engine, shows item 0, enabled only when there is no active session.
    if (engine != null
        && engine.getConnection().getConnectionState() == ConnectionState.OFFLINE)
    {
      onlineToggleItem = MenuItemFactory.createMenuItem(menu, 1);

      onlineToggleItem.setEnabled(engine == null ? false : engine
          .isTransportIdle());
    }
    else
    {
      onlineToggleItem = MenuItemFactory.createMenuItem(menu, 0);

      onlineToggleItem.setEnabled(engine == null ? false : engine
          .hasNoActiveSession());
    }

    return true;
  }

  @Override
  public void onResume()
  {
    Logger.traceDebug("");
    super.onResume();

    // Keeps the soft keyboard hidden whenever the screen resumes.
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    resolveStartMode();
  }

  /**
   * Nothing is written and super is not called, so the framework does not store view or fragment
   * state in the bundle.
   */
  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    // Leave empty
  }

  @Override
  public void onStart()
  {
    Logger.traceDebug("");
    super.onStart();

    // The EULA check runs first on each start, and the setup screens follow in order, server setup
    // before messaging setup.
    showEulaIfNeeded();

    if (!AppState.isServerSetupComplete())
    {
      showServerSetup();
    }
    else if (!AppState.isMessageOptionComplete())
    {
      showMessagingSetup();
    }
    else if (needsUiRefresh)
    {
      // Setup is complete, so we must be showing the normal UI
      boolean isCurrentFragmentDependentOnSettings = currentFragment instanceof MessagesFragment
          || currentFragment instanceof ConversationsFragment;

      // The messaging-fragment check above runs before the rebuild, so the messaging tab can be
      // reselected after initialiseMainUi replaces the content.
      initialiseMainUi();

      if (isCurrentFragmentDependentOnSettings)
      {
        selectMessagingTab();
      }
    }

    connectServiceIfReady();

    // OPEN_CONTEXT_MENU is left set here, and the following onResume turns it into TO_BE_CLOSED;
    // the cast assumes selectContactsTab made a ContactFragment current.
    if (startMode == StartMode.OPEN_CONTEXT_MENU)
    {
      selectContactsTab();
      ((ContactFragment) currentFragment).showContact(pendingContact);
    }
  }

  @Override
  public void onStop()
  {
    Logger.traceDebug("");
    // The EULA dialog is cancelled on every stop and shown again by onStart if it is still needed.
    dismissEula();
    super.onStop();
  }
}
