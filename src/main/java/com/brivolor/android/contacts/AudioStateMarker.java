package com.brivolor.android.contacts;

/**
 * Marker interface.
 */
public interface AudioStateMarker {}
