/*
 * Inbound SIPm call status, built only from a buffer: lcsid, 4 reserved bytes, an 8-byte session
 * id, status and substatus bytes, three shorts, and then all remaining bytes as an optional UTF-8
 * text. isError and isErrorStatus classify the status by range. getError turns an error status
 * into a SipmStatus, using substatus and the text for status 0x15.
 */
package com.brivolor.sip.message;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;
import com.brivolor.callstate.SipmStatus;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;

import java.io.UnsupportedEncodingException;

/**
 * SIPm call status message.
 */
public class CallStatusMessage extends SipMessage {
	private final int lcsid;
	private final byte[] reserved = new byte[4];
	private final byte[] sessionId = new byte[8];
	private final byte status;
	private final byte substatus;
	/**
	 * These defaults are always replaced by the wire constructor, the only constructor, before
	 * use.
	 */
	private short sipmVersion = 16384;
	private short sipmFlags = 0;
	private short sipmOptions = 16384;
	private final String message;

	public CallStatusMessage(DataBuffer wire) throws BinaryException {
		super(wire);
		lcsid = wire.getInt();
		wire.getBytes(reserved);
		wire.getBytes(sessionId);
		this.status = wire.getByte();
		this.substatus = wire.getByte();
		this.sipmVersion = wire.getShort();
		this.sipmFlags = wire.getShort();
		this.sipmOptions = wire.getShort();
		/* read optional message */
		int rem = wire.remaining();
		String tmp = null;
		// Every byte left in the buffer is taken as the message, so nothing may follow it; with no
		// bytes left, message stays null.
		if (rem > 0) {
			try {
				byte[] messageBytes = new byte[rem];
				wire.getBytes(messageBytes);
				tmp = new String(messageBytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {}
		}
		// If UTF-8 decoding is unavailable, the exception is swallowed and message remains null.
		this.message = tmp;
	}

	@Override
	protected StringBuilder appendHeader(StringBuilder s) {
		s.append("SIPmCallStatus\n");
		super.appendHeader(s);
		s.append("\n> LCSID:   ").append( Integer.toHexString(lcsid))
		.append("\n> CSESSID: ").append( ByteUtils.toHexString(sessionId))
		.append("\n> STATUS:  ").append( status)
		.append("\n> SUBSTATUS: ").append( substatus)
		.append("\n> MSG:     ").append( message != null ? message : "")
		;
		return s;
	}

	@Override
	protected void writeHeader(DataBuffer wire) {
		super.writeHeader(wire);
		wire.putInt(lcsid);
		wire.putBytes(reserved);
		wire.putBytes(sessionId);
		wire.putByte(status);
		wire.putByte(substatus);
		wire.putShort(sipmVersion);
		wire.putShort(sipmFlags);
		wire.putShort(sipmOptions);
		if (message != null) {
			try {
				wire.putBytes(message.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UTF-8 not supported");
			}
		}
	}

	@Override
	public void accept(MessageVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean usesLongFormat() {
		return false;
	}

	@Override
	public int getBodyLength() {
		int len = super.getBodyLength();
		len += 4; /* lcsid */
		len += reserved.length;
		len += sessionId.length;
		// 2 bytes for status and substatus. The fixed part is 24 bytes (4 + 4 + 8 + 2 + 6); a
		// two-byte text such as ok makes it 26.
		len += 2;
		len += 6; /* version + flags + options */
		if (message != null) {
			try {
				len += message.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UTF-8 not supported");
			}
		}
		return len;
	}
	
	public final boolean isError() {
		// status is a signed byte, so values 0x80 to 0xFF read as negative and also count as below
		// 0x10.
		return status < 0x10;
	}

	public final boolean isErrorStatus() {
		return status >= 0x10 && status < 0x20;
	}

	/**
	 * Returns null unless isErrorStatus holds, so statuses that isError reports also yield null.
	 */
	public final SipmStatus getError() {
		SipmStatus error = null;
		if (isErrorStatus()) {
			// Store errors
			if (status == 0x15)
			{
				Logger.debug("SIPmCallStatus::getError(). sub_status == " + substatus);
				if (substatus < 0x06 && substatus >= 0)
				{
					int msgId = 0;

					// substatus is checked to be 0 to 5 first, so each case sets msgId; substatus
					// 3, for example, gives message id 35.
					switch (substatus)
					{
						case 0:
							msgId = 32;
							break;
						case 1:
							msgId = 33;
							break;
						case 2:
							msgId = 34;
							break;
						case 3:
							msgId = 35;
							break;
						case 4:
							msgId = 36;
							break;
						case 5:
							msgId = 37;
							break;
					}
					error = new SipmStatus(msgId);
				}
				// Use the text sent with the status, if any
				else if (message != null)
				{
					error = new SipmStatus(message);
				}
				// Otherwise a generic error text
				else {
					// Generic text formatted with the status and substatus, used when substatus is
					// out of range and no text came with the message.
					String msg = BrivolorApplication.getInstance().getString(StringResources.callstatus_unknown_error, status, substatus);
					error =  new SipmStatus(msg);
				}
			}
			else {
				// Status by its id
				error = new SipmStatus(status);
			}
		}
		return error;
	}

}
