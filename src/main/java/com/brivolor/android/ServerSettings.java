/*
 * Keeps the sipm and echo server hosts and ports, stored as strings under keys resolved from
 * resources when the class loads. Defaults come from string resources at each read, so an absent
 * key tracks the current resource value. Ports are written as decimal strings and parsed back, and
 * a getter returns 0 when parsing fails. Every setter commits synchronously.
 */
package com.brivolor.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

public class ServerSettings {
	
	public static final String connectionKey;
	public static final String sipmHostKey;
	public static final String sipmPortKey;
	public static final String echoHostKey;
	public static final String echoPortKey;
	public static final String diagnosticsKey;
	public static final String diagnosticsEnableKey;
	public static final String ripmOverrideKey;

	
	static {
		final Context context = BrivolorApplication.getInstance();
		connectionKey = context.getString(StringResources.setting_key_connection);
		sipmHostKey = context.getString(StringResources.setting_key_connection_sipm_host);
		sipmPortKey = context.getString(StringResources.setting_key_connection_sipm_port);
		echoHostKey = context.getString(StringResources.setting_key_connection_echo_host);
		echoPortKey = context.getString(StringResources.setting_key_connection_echo_port);		
		diagnosticsKey = context.getString(StringResources.setting_key_diagnostics);
	    diagnosticsEnableKey = context.getString(StringResources.setting_key_diagnostics_enable);
	    ripmOverrideKey = context.getString(StringResources.setting_key_development_ripm_server_override);
	}
	
	public static String getSipmHost() {        
        // The default address is looked up on every call rather than cached, so it is used only
        // while the key is absent.
        return AppPreferences.preferences.getString(sipmHostKey, BrivolorApplication.getInstance().getString(StringResources.default_server_address));
    }
	
	public static void setSipmPort(int serverPort) {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		// Stored as text, e.g. 443 becomes "443", matching the string form getSipmPort parses.
		editor.putString(sipmPortKey, String.valueOf(serverPort));
		editor.commit();
	}
	
	public static void setSipmHost(String serverHost) {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putString(sipmHostKey, serverHost);
		editor.commit();
	}
		
	public static int getSipmPort() {
		int port = 0;
		
		try {
			// When the key is absent, the resource default is parsed. Any Throwable, e.g. from a
			// stored "abc", is logged and leaves port at 0, so callers see 0 for an unusable
			// value.
			port = Integer.parseInt(AppPreferences.preferences.getString(sipmPortKey, BrivolorApplication.getInstance().getString(StringResources.default_server_port)));
		} catch(Throwable t) {
			Logger.errorMessage("Invalid sipm port.");
		}
				
		return port;
	}
	
	public static void setEchoPort(int serverPort) {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putString(echoPortKey, String.valueOf(serverPort));
		editor.commit();
	}
	
	public static void setEchoHost(String serverHost) {
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putString(echoHostKey, serverHost);
		editor.commit();
	}
		
	public static String getEchoHost() {
		Context context = BrivolorApplication.getInstance();
		
		return AppPreferences.preferences.getString(echoHostKey, context.getString(StringResources.default_echo_server_address));
	}
	
	public static int getEchoPort() {
		int port = 0;
		
		try {
			Context context = BrivolorApplication.getInstance();
			
			// Same parsing as getSipmPort: if the stored or default echo port fails to parse, the
			// result is 0.
			port = Integer.parseInt(AppPreferences.preferences.getString(echoPortKey, context.getString(StringResources.default_echo_server_port)));
		} catch(Throwable t) {
			Logger.errorMessage("Invalid sipm port.");
		}
				
		return port;
	}
	
	public static boolean isDiagnosticsEnabled() {
        // Defaults to false until the diagnostics flag is stored as true.
        return AppPreferences.preferences.getBoolean(diagnosticsEnableKey, false);
	}
}
