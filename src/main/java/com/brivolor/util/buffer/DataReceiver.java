/*
 * Contract for a consumer handed DataBuffers through receive, and closable.
 */
package com.brivolor.util.buffer;

public interface DataReceiver
{
    public void receive(DataBuffer buffer);
    public void close();
}
