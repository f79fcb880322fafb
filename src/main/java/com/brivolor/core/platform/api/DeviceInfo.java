package com.brivolor.core.platform.api;

/**
 * Read-only device details, including the device id.
 */
public interface DeviceInfo {

	long getDeviceId();

	String computeHash(String[] strings, int ix);

	String getModel();

	int getSchemaVersion();

	String getDeviceIdText();

	String getPlatform();

	String getOsRelease();

	String getAppVersion();

	int getInstallTime();
}
