/*
 * Wraps one native handshake session identified by an integer handle, where zero means closed. The
 * constructor registers this object with the native side, which calls back the private on...
 * methods: outgoing handshake bytes go to the transport, and incoming bytes arrive through
 * receive. startSecuring schedules a TickTask and a TimeoutTask; on success the timeout is
 * cancelled and a SecureCloseTask starts. getCipherPair hands the handle to a
 * DoubleWrapCipherPairImpl, after which close no longer closes it natively.
 */
package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;
import com.brivolor.core.platform.api.Timeout;

import java.io.IOException;

public final class CCoreSessionImpl implements CipherSession {

	int handle;
	SessionListener listener;
	private CCoreCallback callback;
	/**
	 * Once true, the cipher pair owns the handle and close leaves it open.
	 */
	private boolean cipherPairTaken = false;
	private Timeout timeoutFuture;

	CCoreImpl core;
	private DataReceiver transport;

	Cancellable tickFuture;

	public CCoreSessionImpl(CCoreImpl core, int handle, CCoreCallback callback,
			SessionListener listener, DataReceiver transport) {
		this.core = core;
		this.handle = handle;
		this.listener = listener;
		this.transport = transport;
		this.callback = callback;

		synchronized (CCoreImpl.LOCK) {
			doInitCCoreSession(handle, this);
		}

	}

	final native void doTickSession(int sessionId);

	private native void doReceiveHandshakeData(int sessionId, byte[] data, int offset,
			int length);

	private native void doClose(int sessionId);

	private native int doInitCCoreSession(int sessionId, Object callback);

	private native boolean doGetIsSecured(int sessionId);

	/**
	 * Copies the native bytes into a pooled buffer and rewinds it, so the transport reads from the
	 * start.
	 */
	private void onSendHandshakeData(byte[] data) {
		DataBuffer buffer = DataBufferPool.acquire(data.length);
		buffer.putBytes(data);
		buffer.rewind();

		transport.receive(buffer);
	}

	/**
	 * Always grants trust.
	 */
	private boolean onRequestFirstTrust() {
		return true;
	}

	private void onSessionFailed(int errorcode) {
		listener.onSessionError(new RoundedCipher(errorcode));
	}

	// Called from native code
	private boolean onSessionSecured(byte[] remoteIdentityKey, int securityCode) {

		Logger.noOpWarn("onSessionSecured java side");

		// Becomes false if any step below throws, and that value is returned to the native side.
		boolean result = true;

		try {
			callback.setRemoteKey(new KeyBlock(remoteIdentityKey));

			// The security code is written in decimal, then padded with '0' to a width of 6.
			callback.setSecurityCode(ByteUtils.padLeft(
					Integer.toString(securityCode), 6, '0'));

			timeoutFuture.cancel();

			// Runs on its own thread, so this native callback returns without waiting through the
			// task's 2000 ms sleep.
			SecureCloseTask onComplete = new SecureCloseTask(this);
			new Thread(onComplete).start();
		} catch (Throwable th) {
			Logger.error("", th);
			result = false;
		}

		return result;
	}

	private void onSessionMITMAttack() {

		byte[] warnmessage = { 83, 116, 97, 114, 101, 44, 32, 112, 114, 121, 44,
				32, 108, 105, 115, 116, 101, 110, 44, 32, 101, 97, 118, 101,
				115, 100, 114, 111, 112, 46, 32, 68, 105, 101, 32, 107, 110,
				111, 119, 105, 110, 103, 32, 115, 111, 109, 101, 116, 104, 105,
				110, 103, 46, 0 };

		Logger.errorMessage("MITM Attack detected");
		DataBuffer buffer = DataBuffer.allocate(warnmessage.length);
		transport.receive(buffer);

		listener.onSessionError(new RoundedCipher(8));

	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CipherSession#close()
	 */
	@Override
	public void close() {
		synchronized (CCoreImpl.LOCK) {
			// Only a handle still owned by this session is closed natively. Zeroing it makes later
			// ticks, receives and isSecure skip native calls, and makes a second close do nothing
			// native.
			if (!cipherPairTaken && handle != 0) {
				doClose(handle);
				handle = 0;
				core.cipherPairClosed();
			}

			if (tickFuture != null) {
				tickFuture.cancel();
				tickFuture = null;
			}

			if (timeoutFuture != null) {
				timeoutFuture.cancel();
				timeoutFuture = null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CipherSession#isSecure()
	 */
	@Override
	public boolean isSecure() {
		synchronized (CCoreImpl.LOCK) {
			// A closed session reports false without a native call.
			return handle != 0 && doGetIsSecured(handle);
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CipherSession#receive(com.brivolor.util.buffer.DataBuffer)
	 */
	@Override
	public void receive(DataBuffer data) {
		synchronized (CCoreImpl.LOCK) {
			if (handle != 0)
				doReceiveHandshakeData(handle, data.array(), data.position(),
						data.remaining());
			// The buffer goes back to the pool even when the handle is zero, so callers must not
			// use it after this call.
			DataBufferPool.release(data);
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CipherSession#startSecuring()
	 */
	@Override
	public void startSecuring() {
		synchronized (CCoreImpl.LOCK) {
			// The tick runs after 1 and the timeout after 30, in the scheduler's units.
			tickFuture = Platform.getScheduler().schedule(new TickTask(this), 1l);
			timeoutFuture = Platform.getScheduler().scheduleTimeout(
					new TimeoutTask(this), 30l);
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CipherSession#getCipherPair()
	 */
	@Override
	public CryptoCallback getCipherPair() {

		synchronized (CCoreImpl.LOCK) {
			// Returns null when closed or when the pair constructor throws. The flag is set only
			// on success, and the handle is not zeroed, so isSecure and ticks still use it.
			if (handle != 0) {
				try {
					DoubleWrapCipherPairImpl pair = new DoubleWrapCipherPairImpl(
							core, handle);
					cipherPairTaken = true;
					return pair;
				} catch (CipherWrapper e) {
					Logger.error("", e);
				}
			}
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("CCoreSession");
		sb.append(" (@").append(Integer.toHexString(hashCode())).append(")");

		return sb.toString();
	}

}
