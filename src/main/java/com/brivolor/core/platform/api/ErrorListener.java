/*
 * Listener that receives errors and is offered data buffers, answering whether it accepts each
 * one.
 */
package com.brivolor.core.platform.api;

import com.brivolor.util.buffer.DataBuffer;

public interface ErrorListener {
	
	public void onError(Exception cause);

	public boolean accept(DataBuffer data);

}
