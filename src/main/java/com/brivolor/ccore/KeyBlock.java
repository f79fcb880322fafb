/*
 * Fixed 16-byte key value with content comparison and hex output.
 */
package com.brivolor.ccore;

import com.brivolor.model.ByteUtils;

import java.util.Arrays;

/**
 * Represents a 16 byte key.
 */
public class KeyBlock {
	private final byte[] bytes = new byte[16];
	
	public KeyBlock() {
		super();
	}
	
	/**
	 * Any length other than 16 throws, and the bytes are copied in.
	 */
	public KeyBlock(byte data[]) {
		if (data.length != 16) {
			throw new IllegalArgumentException();
		}
		System.arraycopy(data, 0, bytes, 0, 16);
	}
	
	public boolean sameKey(KeyBlock keyBlock) {
		if (keyBlock == null) {
			return false;
		}
		return Arrays.equals(bytes, keyBlock.bytes);
	}
	
	/**
	 * Returns the internal array, so writes to it change this key.
	 */
	public byte[] getBytes() {
		return bytes;
	}
	
	@Override
	public String toString() {
		return ByteUtils.toHexString(bytes);
	}
}
