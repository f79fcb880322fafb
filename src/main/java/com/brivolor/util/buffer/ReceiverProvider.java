/*
 * Supplies a DataReceiver; implementations choose which instance to return.
 */
package com.brivolor.util.buffer;

public interface ReceiverProvider
{
    public DataReceiver getReceiver();
}
