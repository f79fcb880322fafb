/*
 * Builds an action bar with contacts, dialler and messaging tabs. Each tab uses the shared tab
 * layout, an icon, an upper-cased title and a FragmentTabListener for its fragment class.
 * initialiseMainUi has to run before the tab-selection helpers can do anything, because they check
 * actionBar and the tab fields for null. The messaging tab's listener is kept so
 * setCurrentFragment can pass it each new fragment. onStart leaves the dialler while a call is
 * connected and shows the active-call notification. The preference listener registered during
 * initialisation is released in onDestroy.
 */
package com.brivolor.android.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.brivolor.android.AppPreferences;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.call.CallSession;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.VoiceCallManager;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.contacts.ContactFragment;
import com.brivolor.android.ui.dialler.DiallerFragment;
import com.brivolor.android.ui.messaging.fragment.ConversationsFragment;
import com.brivolor.android.ui.messaging.fragment.FilteredMessagesFragment;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;

public class ActionBarActivityBase extends BrivolorActivityBase {


    /**
     * Cleared at the end of initialiseMainUi; other code reads it through isRefreshPending.
     */
    protected boolean needsUiRefresh = false;

    private TabPreferenceListener preferencesListener;

    protected ActionBar actionBar;

    private ActionBar.Tab contactsTab;
    ActionBar.Tab messagingTab;


    /**
     * Stays null until initialiseMainUi runs, so notifyTabFragment does nothing before then.
     */
    private FragmentTabListener messagingTabListener = null;

    /**
     * Assigned through setCurrentFragment; isDiallerActiveWithCall checks its type.
     */
    protected SherlockFragment currentFragment;


    /**
     * True only when the dialler fragment is showing and the voice manager holds a call that
     * reports connected; a missing manager or call gives false. The service itself is not
     * null-checked.
     */
    private boolean isDiallerActiveWithCall() {
        boolean retVal = false;
        if (  currentFragment instanceof DiallerFragment){
            VoiceCallManager v = BrivolorApplication.getService().getVoice();
            if( v != null ){
                CallSession c = v.getCall();
                if( c != null ){
                    retVal = c.isConnected();
                }
            }
        }

        return retVal;
    }


    protected void initialiseMainUi() {
        actionBar = getSupportActionBar();

        // Clearing the tabs first lets a repeat call rebuild them instead of adding a second set.
        actionBar.removeAllTabs();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        contactsTab = actionBar.newTab();
        contactsTab.setCustomView(LayoutResources.tab_layout);
        ImageView contactTabIcon = (ImageView) contactsTab.getCustomView().findViewById(IdResources.tab_layout_icon);
        contactTabIcon.setImageDrawable(getResources().getDrawable(DrawableIds.contact));
        TextView contactTabTitle = (TextView) contactsTab.getCustomView().findViewById(IdResources.tab_layout_title);
        contactTabTitle.setText(getResources().getString(StringResources.contacts).toUpperCase());
        contactsTab.setTabListener(new FragmentTabListener<ContactFragment>(this,ContactFragment.class));
        actionBar.addTab(contactsTab);

        ActionBar.Tab diallerTab = actionBar.newTab();
        diallerTab.setCustomView(LayoutResources.tab_layout);
        ImageView dailerTabIcon = (ImageView) diallerTab.getCustomView().findViewById(IdResources.tab_layout_icon);
        dailerTabIcon.setImageDrawable(getResources().getDrawable(DrawableIds.tray_handle_tab_icon));
        TextView dailerTabTitle = (TextView) diallerTab.getCustomView().findViewById(IdResources.tab_layout_title);
        dailerTabTitle.setText(getResources().getString(StringResources.dialler).toUpperCase());
        diallerTab.setTabListener(new FragmentTabListener<DiallerFragment>(this, DiallerFragment.class));
        actionBar.addTab(diallerTab);

        messagingTab = actionBar.newTab();
        messagingTab.setCustomView(LayoutResources.tab_layout);
        ImageView messageTabIcon = (ImageView) messagingTab.getCustomView().findViewById(IdResources.tab_layout_icon);
        messageTabIcon.setImageDrawable(getResources().getDrawable(DrawableIds.envelope));
        TextView messageTabText = (TextView) messagingTab.getCustomView().findViewById(IdResources.tab_layout_title);
        messageTabText.setText(getResources().getString(StringResources.title_messaging).toUpperCase());


        // The listener is built whether or not messages are enabled, so notifyTabFragment always
        // has a target after initialisation.
        if( MessageSettings.isMessagingModeEnabled()   ) {
            messagingTabListener = new FragmentTabListener<ConversationsFragment>(this, ConversationsFragment.class);
        }
        else
            messagingTabListener = new FragmentTabListener<FilteredMessagesFragment>(this, FilteredMessagesFragment.class);

        messagingTab.setTabListener(messagingTabListener);

        // The tab is fully configured either way but is only added to the bar when messages are
        // enabled.
        if (MessageSettings.isMessagesEnabled()) {
            actionBar.addTab(messagingTab);
        }


        // Each call unregisters the previous listener before replacing this field, and onDestroy
        // unregisters the listener stored here.
        if (preferencesListener != null)
            AppPreferences.unregisterListener(preferencesListener);
        preferencesListener = new TabPreferenceListener(this);
        AppPreferences.registerListener(preferencesListener);

        needsUiRefresh = false;
    }


    /**
     * Static, package-level reader of the refresh flag for the given activity.
     */
    static boolean isRefreshPending(ActionBarActivityBase a) {
        return a.needsUiRefresh;
    }

    /**
     * The fragment is recorded here and also forwarded to the messaging tab's listener.
     */
    protected void setCurrentFragment(SherlockFragment f) {
        currentFragment = f;
        notifyTabFragment(f);
    }

    protected void notifyTabFragment( SherlockFragment fragment){
        if( messagingTabListener != null)
            messagingTabListener.setFragment(fragment);

    }

    protected void selectMessagingTab(){
        if( actionBar != null && messagingTab != null )
            actionBar.selectTab(messagingTab);
    }

    protected void selectContactsTab(){
        if( actionBar != null && contactsTab != null )
            actionBar.selectTab(contactsTab);
    }


    @Override
    public void onDestroy() {
        Logger.debug("");

        AppPreferences.unregisterListener(preferencesListener);

        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("");

        // If a connected call is up while the dialler is showing, the contacts tab is selected.
        // The notification check below runs regardless of which fragment is showing.
        if( isDiallerActiveWithCall()){
            selectContactsTab();
        }

        // The service is assumed to exist here; only the voice manager and the call are
        // null-checked.
        VoiceCallManager voiceCall = BrivolorApplication.getService().getVoice();
        if( voiceCall != null ){
            CallSession c = voiceCall.getCall();
            if( c != null && c.isConnected() ){
                BrivolorApplication.getService().getNotifications().showActiveCall();
               
            }
        }

    }

}
