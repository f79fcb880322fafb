/*
 * Keeps the action bar tabs in step with the messaging preferences. Enabling messages adds the
 * messaging tab, and disabling it first leaves any messaging fragment for the contacts tab, then
 * removes the tab. A messaging-mode change sets needsUiRefresh, which MainActivity.onStart reads
 * to rebuild the UI.
 */
package com.brivolor.android.ui.activity;

import android.content.SharedPreferences;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.ui.messaging.fragment.MessagingFragmentBase;

public class TabPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
  final ActionBarActivityBase activity;

  protected TabPreferenceListener(ActionBarActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences pref, String key)
  {
    if (key.equals(MessageSettings.messagesEnabledKey))
    {
      if (MessageSettings.isMessagesEnabled())
      {
        // The counts assume two tabs without messaging, so the third tab is added only once and
        // removed only when present.
        if (activity.actionBar.getTabCount() < 3)
        {
          activity.actionBar.addTab(activity.messagingTab);
        }
      }
      else
      {
        // Keep fragment consistent with tabs
        if (activity.currentFragment instanceof MessagingFragmentBase)
        {
          activity.selectContactsTab();
        }
        if (activity.actionBar.getTabCount() > 2)
        {
          activity.actionBar.removeTab(activity.messagingTab);
        }
      }
    }
    else if (key.equals(MessageSettings.messagingModeKey))
    {
      activity.needsUiRefresh = true;
    }
  }
}
