/*
 * On destroy, removes this fragment from the message manager's listeners when both the service and
 * its manager are available, then runs the base destroy. Either one can be null at that point, so
 * each is checked before use.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.MessageChangeListener;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;

/**
 * Base class for messaging fragments; disconnects from the messaging
 * service when destroyed.
 */
public abstract class MessagingFragmentBase extends BrivolorFragmentBase
		implements MessageChangeListener {

	@Override
	public void onDestroy() {
		BrivolorService service = getService();
		if (service != null) {
			MessageManager manager = service.getMessaging();
			if (manager != null) {
				manager.disconnectListener(this);
			}
		}
		
		super.onDestroy();
	}
}
