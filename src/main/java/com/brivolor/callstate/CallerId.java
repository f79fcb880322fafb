/*
 * Holds a caller number with a presentation byte and serializes it as a fixed 32-byte field: one
 * presentation byte, then 31 number bytes padded with zeros. An instance is built either from a
 * received DataBuffer or from a string and a withheld flag, and writeTo emits the same layout the
 * buffer constructor reads.
 */
package com.brivolor.callstate;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Number presentation.
 */
public class CallerId {

	private final byte presentation;

	/**
	 * Fixed 31-byte UTF-8 field; unused tail bytes stay zero, and getNumber trims them away.
	 */
	private final byte[] numberBytes = new byte[31];

	public CallerId(DataBuffer buf) throws BinaryException {
		this.presentation = buf.getByte();
		buf.getBytes(numberBytes);
	}

	/**
	 * Presentation is 2 when withheld and 1 otherwise; a null number leaves all 31 bytes zero, and
	 * longer encodings are cut at 31 bytes.
	 */
	public CallerId(String n, boolean withheld) {
		this.presentation =
				withheld
					? (byte)2
					: (byte)1;

		if(n != null) {
			try {
				byte[] encoded = n.getBytes("UTF-8");
				System.arraycopy(encoded, 0, numberBytes, 0, Math.min(encoded.length, numberBytes.length));
			} catch(UnsupportedEncodingException e) {
				throw new IllegalArgumentException("UTF-8 encoding not supported");
			}
		}
	}

	public static int getNumberLength() {
		return 32;
	}

	public String getNumber() {
		try {
			// All 31 bytes are decoded and trim strips the zero padding because NUL is below
			// space, so for "123" the 28 trailing zeros vanish.
			return new String(numberBytes, "UTF-8").trim();
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 encoding not supported");
		}
	}

	public void writeTo(DataBuffer msg) {
		msg.putByte(this.presentation);
		msg.putBytes(numberBytes);
	}

	/**
	 * @return true if the Caller ID is withheld
	 */
	public boolean isWithheld() {
		return presentation == 2;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof CallerId) {
			CallerId other = (CallerId)obj;
			if(presentation == other.presentation &&
					Arrays.equals(numberBytes, other.numberBytes)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return isWithheld() ? "Number withheld" : getNumber();
	}
}
