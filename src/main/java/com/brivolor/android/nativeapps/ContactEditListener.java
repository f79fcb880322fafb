/*
 * Opens the message editor for a loaded contact; a null contact is only logged, and a refusal is
 * shown as a toast and logged.
 */
package com.brivolor.android.nativeapps;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactHandler;
import com.brivolor.android.logging.Logger;
import com.brivolor.model.ServiceException;
import com.brivolor.platform.Platform;

final class ContactEditListener implements ContactHandler {

	@Override
	public void handle(Contact contact) {
	
		if (contact == null)
			Logger.errorMessage("contact is null in getContactAndCallEditMessage");
		else try {
			NativeAppsIntegration.openEditMessage(contact);
		} catch (ServiceException e) {
			Platform.showToast(e.getMessage());
			Logger.error("", e);
		}
		
	}


}
