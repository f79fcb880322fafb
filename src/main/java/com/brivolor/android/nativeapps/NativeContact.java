/*
 * Plain holder for a native contact's phone number, MIME type and display name.
 */
package com.brivolor.android.nativeapps;

public class NativeContact
{
	public String phoneNumber;
	
	public String mimeType;
	
	public String displayName;
}
