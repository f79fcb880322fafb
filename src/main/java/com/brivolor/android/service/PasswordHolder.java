/*
 * Keeps one password string in static state shared by every PasswordHolder instance, and clears
 * the clipboard-backed store whenever a new value is set.
 */
package com.brivolor.android.service;

import com.brivolor.android.compat.clipboard.Clipboard;
import com.brivolor.android.compat.clipboard.ClipboardFactory;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.Platform;

public class PasswordHolder {
	private static String cachedPassword = "";
	private static Clipboard passwordStore = ClipboardFactory.create(BrivolorApplication.getInstance());
	
	
	public String getPassword() {
		Platform.setDebug(cachedPassword != null); 
		return cachedPassword;			
	}
	
	
	public void setPassword(CharSequence password) {
		// Clear runs before caching, even when the new password is null.
		passwordStore.clear();
		// A null argument is stored as an empty string.
		cachedPassword = (password != null)
								? password.toString()
								: "";			
	}
}
