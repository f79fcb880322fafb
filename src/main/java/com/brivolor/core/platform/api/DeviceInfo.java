package com.brivolor.core.platform.api;

/**
 * Read-only device details plus a timestamp source.
 */
public interface DeviceInfo {

	long timestamp();

	String selectValue(String[] strings, int ix);

	String getModel();

	int getSdkVersion();

	String getManufacturer();

	String getBrand();

	String getDevice();

	String getProduct();

	int getApiLevel();
}
