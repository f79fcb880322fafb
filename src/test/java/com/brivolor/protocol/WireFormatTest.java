/*
 * Writes AVP message lists into a DataBuffer sized by getTotalSize and parses them back. It also
 * checks byte offsets of SIPm frames the app builds or writes back.
 */
package com.brivolor.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageFactory;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.sip.message.Register;
import com.brivolor.sip.message.SipMessage;
import com.brivolor.util.buffer.DataBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AVP and SIPm frames as the app itself builds them, with the application started. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

	@Test
	public void avpMessageWrittenIsReadBack() throws Exception {
		AvpMessageList list = new AvpMessageList();
		list.addMessage(AvpMessageFactory.createStatus(77, 200, null));
		DataBuffer out = DataBuffer.allocate(list.getTotalSize());
		list.write(out);

		AvpMessageList read = new AvpMessageList(DataBuffer.wrap(out.array()));
		AvpMessage status = read.getMessage(0);
		assertEquals(1, read.size());
		assertEquals(5, status.getCode());
		// The first two arguments of createStatus come back as AVPs 7 and 8, and the message code
		// comes back as 5.
		assertEquals(77, status.findAvp((byte) 7).getUnsigned32());
		assertEquals(200, status.findAvp((byte) 8).getUnsigned32());
	}

	@Test
	public void unsigned32AboveTheSignBitIsReadBackUnsigned() throws Exception {
		AvpMessageList list = new AvpMessageList();
		// 3000000000 is above 2147483647, the largest int, so reading it back as that long shows
		// the top bit is not taken as a sign.
		list.addMessage(AvpMessageFactory.createStatus(3000000000L, 200, null));
		DataBuffer out = DataBuffer.allocate(list.getTotalSize());
		list.write(out);

		AvpMessageList read = new AvpMessageList(DataBuffer.wrap(out.array()));
		assertEquals(3000000000L, read.getMessage(0).findAvp((byte) 7).getUnsigned32());
	}

	@Test
	public void registerFrameHasTheSipmLayout() throws Exception {
		byte[] endpoint = { 1, 2, 3, 4, 5, 6, 7, 8 };
		byte[] auth = new byte[16];
		auth[0] = 0x55;
		byte[] frame = new Register(endpoint, 0, 1, auth, new byte[8], (byte) 0).getPacket().array();

		// Byte 8 holds the call manager's register csid, bytes 10–11 a big-endian length of 48,
		// and bytes 12–19 the endpoint. The 12 leading bytes plus 48 make 60 in all.
		assertEquals(BrivolorApplication.getInstance().getCallManager().getRegisterCsid(), frame[8]);
		assertEquals(48, ((frame[10] & 0xff) << 8) | (frame[11] & 0xff));
		assertArrayEquals(endpoint, java.util.Arrays.copyOfRange(frame, 12, 20));
		assertEquals(1, frame[22]);
		assertEquals(3, frame[27]);
		assertEquals(0x55, frame[28]);
		assertEquals(12 + 48, frame.length);
	}

	@Test
	public void resetWrittenBackDeclaresItsReasonAndReservedBytes() throws Exception {
		byte[] frame = { 1, 2, 3, 4, 5, 6, 7, 8, 7, 0, 0, 4, 0, 4, 0, 0 };
		// The input is cloned so parsing cannot alter the expected bytes. The first 16 written
		// bytes must match it, with copyOf padding with zeros if fewer are written.
		byte[] written = SipMessage.parse(DataBuffer.wrap(frame.clone())).getPacket().array();

		assertArrayEquals(frame, java.util.Arrays.copyOf(written, frame.length));
	}
}
