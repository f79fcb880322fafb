/*
 * Marker interface that adds nothing to MessageActionListener; implementers only take on its
 * methods.
 */
package com.brivolor.android.ui.messaging.fragment;

public abstract interface MessageActionCallbacks extends MessageActionListener {

}
