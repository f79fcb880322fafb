/*
 * Data receiver that also reports through shouldReconnect whether SipReader should close it when
 * the stream ends or a read fails.
 */
package com.brivolor.android.network.connection;

import com.brivolor.util.buffer.DataReceiver;

public interface SipConnectionListener extends DataReceiver {
    boolean shouldReconnect();
}
