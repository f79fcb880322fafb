/*
 * Base for SIPm message types on top of PacketHeader. parse reads the type value with
 * readSidLength, then hands the same buffer to the matching subclass constructor, which reads the
 * rest of the message. accept routes each message to its MessageVisitor overload.
 */
package com.brivolor.sip.message;

import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.callstate.PacketHeader;
import com.brivolor.callstate.SipmErrorException;
import com.brivolor.avp.AvpMessageList;

public abstract class SipMessage extends PacketHeader {

	protected SipMessage(DataBuffer meta) throws BinaryException {
		super(meta);
	}

	protected SipMessage(byte[] reqTid, byte csid, byte sid) {
		super(reqTid, csid, sid);
	}

	public abstract void accept(MessageVisitor v);

	/**
	 * if a message has an AVP part of the body, override this to return the
	 * AVPList of the message
	 */
	public AvpMessageList getAvp() {
		// Messages that carry no AVP part keep this null result.
		return null;
	}

	public final static SipMessage parse(DataBuffer meta) throws BinaryException, SipmErrorException {
		SipMessage result;
		switch (readSidLength(meta)) {
		case 1:
			result = new Register(meta);
			break;
		case 2:
			result = new RegisterOk(meta);
			break;
		case 3:
			result = new Ping(meta);
			break;
		case 4:
			result = new Pong(meta);
			break;
		case 5:
			result = new CallSetupV1Message(meta);
			break;
		case 6:
			result = new CallSetupMessage(meta);
			break;
		case 7:
			result = new Reset(meta);
			break;
		case 8:
			result = new CallRequestMessage(meta);
			break;
		case 9:
			result = new CallRequestOkMessage(meta);
			break;
		case 10:
			result = new CallRejectMessage(meta);
			break;
		case 11:
			result = new CallStatusMessage(meta);
			break;
		case 18:
			result = new CallSetupV2Message(meta);
			break;
		case 20:
			result = new SipmInfoMessage(meta);
			break;
		// Any type value not listed, such as 12 or 19, fails with SipmErrorException code 5 before
		// any subclass reads the body.
		default:
			throw new SipmErrorException(5);
		}
		return result;
	}
}
