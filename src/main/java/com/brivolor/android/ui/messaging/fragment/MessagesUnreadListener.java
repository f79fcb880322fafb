/*
 * Toggle listener that, like MessagesFlagListener, passes each on/off state unchanged to the
 * fragment's onForwardResult.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.ToggleListener;

class MessagesUnreadListener implements ToggleListener
{
	final MessagesFragment fragment;

	MessagesUnreadListener(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	public void onToggled(boolean isOn)
	{
		this.fragment.onForwardResult(isOn);
	}
}
