/*
 * Holds message settings keys, the string values the delete-read and delete-send lists store, and
 * default ringtones, all resolved from resources when the class loads. The getters parse stored
 * strings as integers: expiry becomes milliseconds and delete codes become enums, with unknown
 * codes mapped to Yes. Mailbox filters use the bit values 1, 2, 4, 8 and 16, and getMailboxFlags
 * ORs the enabled ones into a byte. Two presets each write expiry, delete-read and delete-send in
 * one commit.
 */
package com.brivolor.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

public class MessageSettings {

	public static final String messagesKey;
	public static final String messagesEnabledKey;
    public static final String messageRingtoneKey;
    public static final String messageVibrateKey;
    public static final String messageExpiryKey;  
    public static final String deleteReadKey;
    public static final String deleteSendKey;
    public static final String inboxFilterKey;
    public static final String outboxFilterKey;
    public static final String sentboxFilterKey;
    public static final String failedFilterKey;
    public static final String draftFilterKey;

	/**
	 * These resource strings are what the delete preferences store; getDeleteReadOption and
	 * getDeleteSendOption parse them with Integer.parseInt, so each must be a decimal integer.
	 */
	public static final String deleteReadYesValue;
	public static final String deleteReadNoValue;
	public static final String deleteReadAskValue;
	public static final String deleteReadAskOnceValue;
	public static final String deleteSendYesValue;
	public static final String deleteSendNoValue;
	public static final String deleteSendHeaderValue;
	public static final String messagingModeKey;

    /**
     * Not final; getMessageRingtone returns its current value when no ringtone is stored.
     */
    public static String defaultMessageRingtone;
    public static String silentMessageRingtone;

	
	static {
		final Context context = BrivolorApplication.getInstance();		
        messagesKey = context.getString(StringResources.setting_key_services_msg);
        messagesEnabledKey = context.getString(StringResources.setting_key_services_msg_enabled);
        messageRingtoneKey = context.getString(StringResources.setting_key_services_msg_ringtone);
        messageVibrateKey = context.getString(StringResources.setting_key_services_msg_vibrate);
        messageExpiryKey = context.getString(StringResources.setting_key_services_msg_expiry);
        deleteReadKey = context.getString(StringResources.setting_key_services_msg_delete_read);
        deleteSendKey = context.getString(StringResources.setting_key_services_msg_delete_send);
        inboxFilterKey = context.getString(StringResources.setting_key_filters_inbox_enable);        
        sentboxFilterKey = context.getString(StringResources.setting_key_filters_sentbox_enable);
        outboxFilterKey = context.getString(StringResources.setting_key_filters_outbox_enable);
        failedFilterKey = context.getString(StringResources.setting_key_filters_failed_enable);
        draftFilterKey = context.getString(StringResources.setting_key_filters_draft_enable);
		deleteReadYesValue = context.getString(StringResources.msg_delete_read_yes);
		deleteReadNoValue = context.getString(StringResources.msg_delete_read_no);
		deleteReadAskValue = context.getString(StringResources.msg_delete_read_ask);
		deleteReadAskOnceValue = context.getString(StringResources.msg_delete_read_ask_once);
		deleteSendYesValue = context.getString(StringResources.msg_delete_send_yes);
		deleteSendNoValue = context.getString(StringResources.msg_delete_send_no);
		deleteSendHeaderValue = context.getString(StringResources.msg_delete_send_header);
		messagingModeKey = context.getString(StringResources.setting_key_services_msg_messaging_mode);
        defaultMessageRingtone = context.getString(StringResources.default_msg_ringone);
        silentMessageRingtone = context.getString(StringResources.silence_msg_ringone);
	}
	
	public static void setMessageRingtone(String value) {
		AppPreferences.putString(messageRingtoneKey, value);
	}
	
	public static void setMessagesEnabled(boolean value) {
		// Writes only on a change. Because the read default is false, passing false while the key
		// is absent writes nothing.
		boolean current = isMessagesEnabled();
		if (current != value) {
			AppPreferences.putBoolean(messagesEnabledKey, value);
		}
	}
	
	public static void setFilters(boolean inbox, boolean sent, boolean outbox, boolean failed, boolean draft) {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putBoolean(inboxFilterKey, inbox);
		editor.putBoolean(sentboxFilterKey, sent);
		editor.putBoolean(outboxFilterKey, outbox);
		editor.putBoolean(failedFilterKey, failed);
		editor.putBoolean(draftFilterKey, draft);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// unlike the commit calls used elsewhere.
		editor.apply();
	}
	
	public static boolean isMessagesEnabled() {        
        return AppPreferences.preferences.getBoolean(messagesEnabledKey, false);
	}
	
    /**
     * Mailbox codes: 1 inbox, 2 outbox, 4 draft, 8 sent, 16 failed. Each filter defaults to true,
     * and any other code throws IllegalArgumentException.
     */
    public static boolean isMailboxEnabled(int mailbox) {        
    	boolean status;
    	
    	switch(mailbox) {
    		case 1   :
    			status = AppPreferences.preferences.getBoolean(inboxFilterKey, true);
    			break;
    		
    		case 8 :
    			status = AppPreferences.preferences.getBoolean(sentboxFilterKey, true);
    			break;
    			
    		case 4 :
    			status = AppPreferences.preferences.getBoolean(draftFilterKey, true);
    			break;
    			
    		case 16:
    			status = AppPreferences.preferences.getBoolean(failedFilterKey, true);
    			break;
    			
    		case 2 :
    			status = AppPreferences.preferences.getBoolean(outboxFilterKey, true);
    			break;
    			
    		default			   :
    			throw new IllegalArgumentException("Unknown mailbox type mailbox=" + mailbox);
    	}
    	
    	return status;
    }

    public static String getMessageRingtone() {
        return AppPreferences.preferences.getString(messageRingtoneKey, MessageSettings.defaultMessageRingtone);
	}
    
	public static boolean isMessageVibrate() {
		return AppPreferences.preferences.getBoolean(messageVibrateKey, true);
	}
	
	public static int getMessageExpiry() {
		// Stored as a string of minutes. The default "15" gives 15 * 60 * 1000 = 900,000 ms, and
		// 20160 gives 1,209,600,000 ms, still under the int maximum. A non-numeric value throws
		// NumberFormatException.
		return (Integer.parseInt(AppPreferences.preferences.getString(messageExpiryKey, Integer.toString(15))) * 60) * 1000;
	}
	
	public static DeleteReadOption getDeleteReadOption() {
		DeleteReadOption option;
		
		// Codes 1 to 4 map in order; any other integer falls to Yes. A non-integer string throws
		// NumberFormatException, which nothing here catches.
		switch (Integer.parseInt(AppPreferences.preferences.getString(deleteReadKey, deleteReadYesValue))) {
		
			case 1 : 
				option = DeleteReadOption.Yes;		
				break;
				
			case 2 : 
				option = DeleteReadOption.No;		
				break;
			
			case 3 : 
				option = DeleteReadOption.Ask;		
				break;
				
			case 4 : 
				option = DeleteReadOption.AskOnce;		
				break;
			
			default : 
				option = DeleteReadOption.Yes;		
				break;
		}
		
		return option;
	}

	public static boolean isMessagingModeEnabled() {
		return AppPreferences.preferences.getBoolean(messagingModeKey, true);
	}
	
	public static DeleteSendOption getDeleteSendOption() {
		DeleteSendOption option;
		
		// Same scheme as getDeleteReadOption with codes 1 to 3; other integers give Yes.
		switch (Integer.parseInt(AppPreferences.preferences.getString(deleteSendKey, deleteSendYesValue))) {
			
			case 1 : 
				option = DeleteSendOption.Yes;		
				break;
				
			case 2 : 
				option = DeleteSendOption.No;		
				break;
					
			case 3 : 
				option = DeleteSendOption.Header;		
				break;
				
			default : 
				option = DeleteSendOption.Yes;		
				break;
		} 
		
		return option;
	}
	
	/**
	 * Preset: 15-minute expiry, delete-read set to Ask, delete-send set to Yes, written in one
	 * synchronous commit.
	 */
	public static void setDefaultMessageSettings() {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putString(messageExpiryKey, Integer.toString(15));
		editor.putString(deleteReadKey, deleteReadAskValue);
		editor.putString(deleteSendKey, deleteSendYesValue);
		editor.commit();
	}

	public static void setLongRetentionSettings() {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		// 20160 minutes is 14 days once getMessageExpiry converts it.
		editor.putString(messageExpiryKey, Integer.toString(20160));
		editor.putString(deleteReadKey, deleteReadNoValue);
		editor.putString(deleteSendKey, deleteSendNoValue);
		editor.commit();
	}

	public static long getMessageSendTimeout() {
		return 30;
	}

	/**
	 * Example: all five boxes enabled gives 1|8|2|16|4 = 31; with sent disabled the result is 23.
	 * Only codes isMailboxEnabled accepts are passed, so this never throws.
	 */
	public static byte getMailboxFlags() {
		byte flags = 0;
	
		if(isMailboxEnabled(1))
			flags |= 1;
		
		if(isMailboxEnabled(8))
			flags |= 8;
		
		if(isMailboxEnabled(2))
			flags |= 2;
		
		if(isMailboxEnabled(16))
			flags |= 16;
		
		if(isMailboxEnabled(4))
			flags |= 4;
		
		return flags;
	}
}
