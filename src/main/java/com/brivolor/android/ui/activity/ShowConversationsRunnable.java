/*
 * Shows the conversation list by selecting the messaging tab on the parent's activity, then
 * replacing the content area with a new ConversationsFragment.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.ui.messaging.fragment.ConversationsFragment;

class ShowConversationsRunnable implements Runnable
{
  final MainUiRunnable parent;

  ShowConversationsRunnable(MainUiRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    this.parent.activity.selectMessagingTab();
    this.parent.activity.replaceContentFragment(new ConversationsFragment());
  }
}
