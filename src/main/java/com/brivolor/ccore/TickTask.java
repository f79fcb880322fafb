/*
 * Advances the session's native handshake once under LOCK, and skips it once close has zeroed the
 * handle.
 */
package com.brivolor.ccore;

class TickTask implements Runnable
{
	final CCoreSessionImpl session;

	TickTask(CCoreSessionImpl session)
	{
		this.session = session;
	}

	@Override
	public void run()
	{
		synchronized (CCoreImpl.LOCK)
		{
			if (this.session.handle != 0)
			{
				session.doTickSession(session.handle);
			}
		}
	}
}
