/*
 * Closes the session, then reports error code 11 to its listener.
 */
package com.brivolor.ccore;

class TimeoutTask implements Runnable
{
	final CCoreSessionImpl session;

	TimeoutTask(CCoreSessionImpl session)
	{
		this.session = session;
	}

	@Override
	public void run()
	{
		session.close();
		session.listener.onSessionError(new RoundedCipher(11));
	}
}
