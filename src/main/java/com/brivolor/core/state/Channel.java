/*
 * DataReceiver that is also told when the peer accepts, rejects or closes.
 */
package com.brivolor.core.state;

import com.brivolor.util.buffer.DataReceiver;

public interface Channel extends DataReceiver {

    public void onAcceptedByPeer();

    public void onRejectedByPeer();

    public abstract void onClose();

}
