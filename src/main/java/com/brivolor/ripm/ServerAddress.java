package com.brivolor.ripm;

import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

import java.util.Arrays;

/**
 * IPv4 address held as a dotted string, plus a port. The wire form is 6 bytes.
 */
public class ServerAddress {

	public String address = null;
	public short port = 0;

	/**
	 * Reads address information from input, using the
	 * current offset.
	 */
	public ServerAddress(DataBuffer buf) throws BinaryException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; ++i) {
			int b = buf.getByte();
			// Converts each byte to unsigned, so the byte -64 prints as 192.
			b = ByteUtils.toUnsignedInt((byte) b);
			sb.append(String.valueOf(b));
			sb.append(".");
		}
		// Drops the trailing dot left by the loop.
		sb.setLength(sb.length() - 1);
		this.address = sb.toString();
		// The port is a signed short, so ports above 32767 show as negative in toString.
		this.port = buf.getShort();
	}

	/**
	 * Allows clients to gauge available buffer sizes. Note, once the
	 * address is formatted to be human-readable, there is no simple
	 * way of determining the buffer size.
	 */
	public static int getAddressSize() {
		// 4x bytes ipv4, plus port
		return 4 + 2;
	}

	/**
	 * Accepts address string in xx.xx.xx.xx format,
	 * will output the byte-version of this for wire
	 * transfer. If any octet > 255, it will be silently
	 * reduced to < 256. If fewer than four octets are
	 * present, all bytes are zero.
	 */
	public static byte[] parseAddress(String in) {
		int idx = 0;
		int lastIdx = 0;
		byte[] res = new byte[4];
		for (int i = 0; i < 4; ++i) {
			// Text after the fourth part is ignored: "1.2.3.4.5" gives 1.2.3.4.
			idx = in.indexOf('.', lastIdx);
			String orig = null;
			if (idx == -1) {
				if (i < 3) {
					// we need 4!
					Arrays.fill(res, (byte) 0);
					return res;
				}
				// the last octet runs to the end of the input
				orig = in.substring(lastIdx);
				lastIdx = in.length();
			} else {
				orig = in.substring(lastIdx, idx);
				lastIdx = idx + 1; // move it over the period
			}

			// Throws NumberFormatException on an empty or non-numeric part. The cast keeps the low
			// 8 bits, so 300 becomes 44.
			res[i] = (byte) Integer.parseInt(orig);
		}
		return res;
	}

	public void writeTo(DataBuffer buf) {
		// Re-parses the string, so this always writes the 4 plus 2 bytes reported by
		// getAddressSize.
		buf.putBytes(parseAddress(this.address));
		buf.putShort(this.port);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.address).append(":").append(this.port);
		return sb.toString();
	}

}
