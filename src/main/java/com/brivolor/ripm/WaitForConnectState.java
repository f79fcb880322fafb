/*
 * Handles the wait for the peer's connect reply in a RIPm session. A CONNECT status clears the
 * pending request and moves to RunningState, then tells the client the session is ready. A REJECT
 * or a local close sends status 35 and moves to ShuttingDownState. Every twentieth heartbeat
 * without a reply moves to ErrorState.
 */
package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmError;
import com.brivolor.ripm.packet.StatusPacket;

final class WaitForConnectState extends RipmState {
	private int tickCount = 0;
	WaitForConnectState(final RipmSession outer) {
		super(outer);
	}
	@Override
	public void visitStatus(final StatusPacket packet) {
		switch (packet.status) {
		case 33: // CONNECT
			// The pending entry is removed and pendingSeq reset to -1 before the state changes, so
			// RunningState starts with no outstanding request.
			getSession().getConnection().removeEntry(getSession().pendingSeq);
			getSession().pendingSeq = -1;
			getSession().setState(new RunningState(getSession()));
			getSession().getClientListener().onSessionReady();
			break;
		case 34: // REJECT
			Logger.debugObject("StateWaitForConnect process received RIPmStatusPacket-Reject", packet);
			getSession().sendStatusRequest((byte) 35);
			getSession().getClientListener().onClose();
			getSession().setState(new ShuttingDownState(getSession()));
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClose() {
		getSession().sendStatusRequest((byte) 35);
		getSession().setState(new ShuttingDownState(getSession()));
		
	}
	@Override
	public void heartbeat() {
		// The pre-increment makes the timeout fire on the 20th call: counts 1 to 19 do nothing,
		// and count 20 raises SipmError(3).
		if (++tickCount % 20 == 0) {
			getSession().setState(new ErrorState(getSession(), new SipmError(3)));
		}
		
	}

	@Override
	public String describe() {
		return "WAIT_FOR_CONNECT_ACK";
	}
}
