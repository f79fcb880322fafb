/*
 * Exposes general settings as stored booleans and strings, each read with its own default. Two
 * in-memory flags live beside them and reset when the process restarts. isServicesKilled combines
 * the stored killed flag with one of those in-memory flags. createFeedbackIntent builds a share
 * intent. It collects up to two log files from external storage and has the core encrypt each one
 * into a .p7m copy, which it attaches. It then fills the subject and body from
 * Platform.getTimeSource() device data.
 */
package com.brivolor.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

import java.io.File;
import java.util.ArrayList;

/**
 * Static accessors over AppPreferences.preferences. Every key is read from string resources when
 * the class loads, so BrivolorApplication.getInstance() must already return a usable context
 * before any member is touched.
 */
public class GeneralSettings {

	/**
	 * Not final and not assigned here. getMyNumber returns whatever this holds at call time when
	 * no number is stored, which is null if nothing has assigned it.
	 */
	public static String defaultNumber;
	
    public static final String applicationKey;
    public static final String servicesKey;
	public static final String servicesKilledKey;
	public static final String autostartKey;
    public static final String bluetoothKey;
    public static final String myNumberKey;
    public static final String softwareVersionKey;
    public static final String deviceIdKey;
	public static final String feedbackIdKey;
	public static final String exportFileKey;
	public static final String exportOtaKey;
	public static final String logToFileKey;
	public static final String sipmFilterKey;
	public static final String onlineKey;
	/**
	 * Private, so this flag is reached only through setJustUpgraded and isJustUpgraded.
	 */
	private static final String upgradedKey;
	public static final String securityKey;
	public static final String securitySaveKey;
	
	/**
	 * Neither in-memory flag is persisted; both read false again after a process restart.
	 */
	private static boolean transferRunning = false;
	private static boolean servicesForcedOff = false;

	
	static {
		final Context context = BrivolorApplication.getInstance();		
        applicationKey = context.getString(StringResources.setting_key_application);
        servicesKey = context.getString(StringResources.setting_key_services);
        servicesKilledKey = context.getString(StringResources.setting_key_services_killed);
        autostartKey =  context.getString(StringResources.setting_key_general_autostart);
        bluetoothKey =  context.getString(StringResources.setting_key_general_bluetooth);
        myNumberKey = context.getString(StringResources.setting_key_general_my_number);
        softwareVersionKey = context.getString(StringResources.setting_key_general_software_version);
        deviceIdKey = context.getString(StringResources.setting_key_general_device_id);
        feedbackIdKey = context.getString(StringResources.setting_general_license_send_feedback_id);
		exportFileKey = context.getString(StringResources.setting_key_services_export_file_enabled);
		exportOtaKey = context.getString(StringResources.setting_key_services_export_ota_enabled);
		logToFileKey = context.getString(StringResources.setting_key_development_log_to_file);		
		sipmFilterKey = context.getString(StringResources.setting_key_development_sipm_switch_filter);
		onlineKey = context.getString(StringResources.setting_key_connection_online);
		upgradedKey = context.getString(StringResources.setting_key_app_upgraded_from_pre_webrtc);
		securityKey = context.getString(StringResources.setting_key_pw_security);
		securitySaveKey = context.getString(StringResources.setting_key_pw_security_save);
	}
	
	/**
	 * Returns null when external storage is not mounted, so callers must check the result before
	 * starting an activity with it.
	 */
	public static Intent createFeedbackIntent(Context context) {

		Intent i = null;
		
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	
	        i = new Intent(Intent.ACTION_SEND_MULTIPLE);
	        i.setType("plain/text");
	        i.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(StringResources.feedback_support) });
	        
	        File dirs = Environment.getExternalStorageDirectory();
	        
	        // Holds only log paths that exist on disk; a missing log is skipped. With neither
	        // present, no EXTRA_STREAM is set, but the subject and body are still filled.
	        ArrayList<String> filesToBeEncrypted = new ArrayList<String>();	                
	        StringBuilder fileBuff = new StringBuilder();        
	        
	        fileBuff.append(dirs.getAbsolutePath()).append(File.separator).append("logs").append(File.separator).append("Brivolor.txt");        
	        File file = new File(fileBuff.toString());
	        if (file.exists())
	        	filesToBeEncrypted.add(fileBuff.toString());
	        
	        // Clearing the builder lets it be reused for the second path, and later for the
	        // subject and the body.
	        fileBuff.setLength(0);
	        fileBuff.append(dirs.getAbsolutePath()).append(File.separator).append("logs").append(File.separator).append("Brivolor_previous.txt");
	        file = new File(fileBuff.toString());
	        if (file.exists())
	        	filesToBeEncrypted.add(fileBuff.toString());
	        
	        if (filesToBeEncrypted.size() > 0) {
	        	ArrayList<Uri> uris = new ArrayList<Uri>();
	        	
	        	String destinationPath = null;
	        	
	        	for (String source : filesToBeEncrypted) {
	        		// The encrypted copy sits next to its source with ".p7m" appended, e.g.
	        		// "logs/Brivolor.txt" becomes "logs/Brivolor.txt.p7m". The attached URI
	        		// names that copy, never the plain log.
	        		destinationPath = source + ".p7m";
	        		Uri uri = Uri.parse("file://" + destinationPath);
	        		uris.add(uri);
	        		 
	        		// encryptPKCS7 is called once per existing log with the plain source, the call
	        		// manager label as its second argument, and the .p7m destination.
	        		String userDir = BrivolorApplication.getInstance().getCallManager().getLabel();
	        		BrivolorApplication.getService().getCCore().encryptPKCS7(source, userDir, destinationPath);
	        	}
	        	
	        	i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	        }
	        	
		    // The same device id goes into the subject and the body, e.g. "<app_name> <subject
		    // text> (12345)".
		    long sysId = Platform.getTimeSource().getDeviceId();		        
	        
	        fileBuff.setLength(0);
	        fileBuff.append(context.getString(StringResources.app_name)).append(" ").append(context.getString(StringResources.send_feedback_subject)).append(" (").append(Long.toString(sysId)).append(")");
		    i.putExtra(Intent.EXTRA_SUBJECT, fileBuff.toString());
	        
	        fileBuff.setLength(0);
	        // The body is a fixed "[Application data]" block of lines for version, id, model, and
	        // platform with OS release, followed by a blank line and the notice text.
	        fileBuff.append("[Application data]").append("\n");
	        fileBuff.append(context.getString(StringResources.app_name)).append(": ").append(Platform.getTimeSource().getAppVersion());
	        fileBuff.append("\n").append(context.getString(StringResources.app_name)).append(" id: ").append(Long.toString(sysId));
	        fileBuff.append("\n");
	        fileBuff.append("Model: ").append(Platform.getTimeSource().getModel());
	        fileBuff.append("\n");
	        fileBuff.append("System: ").append(Platform.getTimeSource().getPlatform()).append(" ").append(Platform.getTimeSource().getOsRelease());
	        fileBuff.append("\n\n").append(context.getString(StringResources.send_feedback_notice));
	        i.putExtra(Intent.EXTRA_TEXT, fileBuff.toString());	                
        }
        
        return i;
	}
	
	public static void setSecurityPassword(String value){
		AppPreferences.putString(securityKey, value);
	}
	
	public static void setJustUpgraded(boolean flag) {
		Logger.debug("setJustUpgraded status " + flag);

		// Committed synchronously, so the upgrade flag is on disk before this returns.
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();

		editor.putBoolean(upgradedKey , flag);
		editor.commit();
	}

	public static boolean isJustUpgraded(){
		
		return AppPreferences.preferences.getBoolean(upgradedKey, false);
	}

	
	/**
	 * Vibrator.hasVibrator exists only from Honeycomb on; canVibrate calls this only when
	 * DeviceFlags says the device is not pre-Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static boolean hasVibrator(Vibrator vibrator) {
		return vibrator.hasVibrator();
	}
	
	public static void setMyNumber(String value) {
		// The log line records only that a number is being stored, not its value.
		Logger.info("*** My secure number is being stored");
		AppPreferences.putString(myNumberKey, value);
	}
	
	public static void setExportOtaEnabled(boolean value) {
		AppPreferences.putBoolean(exportOtaKey, value);
	}
	
	public static boolean isServicesKilled() {
		// True if either flag is set. forceServicesKilled affects only this process, so after a
		// restart only the flag stored by killServices remains. Nothing in this class clears
		// either one.
		return AppPreferences.preferences.getBoolean(servicesKilledKey, false) || servicesForcedOff;
	}
	
	public static void forceServicesKilled() {
		servicesForcedOff = true;
	}
	
	
	public static void setExportFileEnabled(boolean value) {
		AppPreferences.putBoolean(exportFileKey, value);
	}
	
	public static void killServices() {
		AppPreferences.putBoolean(servicesKilledKey, true);
	}
	
	public static void setOnline(boolean value) {
		AppPreferences.putBoolean(onlineKey, value);
	}
	
	public static void setTransferRunning(boolean value) {
		transferRunning = value;
	}
	
	public static boolean isExportOtaEnabled() {
		// Export OTA, export file, online and autostart default to true when their key is absent;
		// bluetooth and log-to-file default to false.
		return AppPreferences.preferences.getBoolean(exportOtaKey, true);
	}
	
	public static void placeholderSetter(boolean value)
	{
		;
	}
	
	public static boolean isExportFileEnabled() {
		return AppPreferences.preferences.getBoolean(exportFileKey, true);
	}
	
	public static boolean isOnline() {
		return AppPreferences.preferences.getBoolean(onlineKey, true);
	}

	public static boolean isDisabled() {
		return false;
	}
				
	public static boolean canVibrate() {
		// Pre-Honeycomb devices are assumed able to vibrate, because hasVibrator cannot be queried
		// there.
		return DeviceFlags.isPreHoneycomb ? true : hasVibrator((Vibrator)BrivolorApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE));
	}
		
	public static String getSecurityPassword() {
        return AppPreferences.preferences.getString(securityKey, "");
    }

	public static boolean isAutostart()
	{
		return AppPreferences.preferences.getBoolean(autostartKey, true);
	}
	
	public static boolean isBluetoothEnabled() {
		return AppPreferences.preferences.getBoolean(bluetoothKey, false);
	}
	
	public static boolean isTransferRunning() {
		return transferRunning;
	}
	
	public static String getMyNumber() {        
        // Falls back to defaultNumber only when the key is absent; a stored empty string is
        // returned as is.
        return AppPreferences.preferences.getString(myNumberKey, defaultNumber);
	}

	public static boolean isLogToFile() {
		return AppPreferences.preferences.getBoolean(logToFileKey, false);
	}
}
