/*
 * Settings screen whose headers always begin with those from settings_header. The messaging
 * headers are appended after them only while MessageSettings reports messaging enabled. onCreate
 * adds only a trace log after the base setup.
 */
package com.brivolor.android.ui.settings.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.settings.SettingsActivityBase;
import com.brivolor.resources.XmlIds;

import java.util.List;

public class SettingsActivity extends SettingsActivityBase {
	
	@SuppressLint("NewApi")
	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(XmlIds.settings_header, target);
		if (MessageSettings.isMessagesEnabled())
		{
			loadHeadersFromResource(XmlIds.settings_header_messaging, target);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.traceDebug("");
	}
}
