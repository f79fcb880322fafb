/*
 * Keeps the one process-wide session slot and a counted lock that callers take before acting on
 * it. Callers pass any object as their locker identity. lockSessionManager blocks on waitFlag
 * until no other locker holds the manager, and the same object must call releaseSessionManager
 * once for each acquisition. Session queries and changes are guarded separately by sessionLock,
 * and the shown code never holds both locks at once. A force-closed session moves from
 * activeSession to lastSession, and getLastSession hands it out once. Service type 1 selects a
 * SecureVoiceSession and type 2 a SecureDataSession.
 */
package com.brivolor.session;

import com.brivolor.android.logging.Logger;
import com.brivolor.session.secure.SecureDataSession;
import com.brivolor.voicecall.SecureVoiceSession;

import java.util.Vector;

public final class ActiveSessionManager {

    /**
     * Monitor for the manager lock. Its flag is set true only by a release that brings the count
     * to zero, which lets a woken waiter tell a release from a timeout.
     */
    private static LockWaitFlag waitFlag = new LockWaitFlag();    
    private static Object activeLocker = null; // current holder of the manager lock
    private static int lockerCount = 0;        // how many times the holder has taken the lock
    /**
     * Guards activeSession and lastSession on the singleton; the static accessors and the instance
     * mutators all synchronize on it.
     */
    private static Object sessionLock = new Object();
    /**
     * Eagerly created singleton, returned by lockSessionManager and by getLockedSessionManager.
     */
    private static ActiveSessionManager instance = new ActiveSessionManager();
    /**
     * While any locker is queued, a newcomer must also queue and wait at least once, even when
     * activeLocker is null.
     */
    private static Vector waitingQueue = new Vector(); // lockers waiting for the manager
    
    /**
     * Set only through setActiveSession, which refuses a second session; cleared by
     * forceCloseActiveSession or sessionClosed.
     */
    private Session activeSession = null;
    /**
     * Holds a force-closed session until getLastSession takes it or sessionClosed reports it
     * closed.
     */
    private Session lastSession = null;
    
    /**
     * Blocks until the caller's locker owns the manager, then increments the hold count and
     * returns the singleton. With no holder and an empty queue the lock is taken at once.
     * Otherwise the caller queues and waits on waitFlag, looping until activeLocker is null or is
     * its own locker. An interrupt during the wait is not thrown; the thread's interrupt status is
     * restored before returning.
     */
    public static ActiveSessionManager lockSessionManager(Object newLocker){
    	Logger.noOpWarn("ActiveSessionManager: Start waitGetSessionManagerAndLock locker =" + activeLocker + ", newLocker =" + newLocker);
    	synchronized (waitFlag) {
	    	// Example: locker A holds the lock and B calls in; B is added to waitingQueue and
	    	// sleeps until A's final release notifies waitFlag.
	    	if( activeLocker != null || !waitingQueue.isEmpty()) {
	    		Logger.noOpWarn("ActiveSessionManager: WAITING locker=" + activeLocker + " newLocker=" + newLocker);
	    		waitingQueue.add(newLocker);
	    		boolean interrupted = false;
	    		do {
	    			try {
	    				// Cleared before every wait, so true after the loop means a zero-count
	    				// release ran after this thread last began waiting.
	    				waitFlag.setWaiting(false);
	    				// The timeout is 5*1000*1000 ms = 5,000,000 ms, about 83 minutes. A caller
	    				// that times out or is interrupted waits again while another locker holds it.
	    				waitFlag.wait(5*1000*1000);
	    			} catch( InterruptedException ex) {
	    				Logger.error("", ex);
	    				interrupted = true;
	    			}
	    		} while( activeLocker != null && activeLocker != newLocker );
	    		// The flag is still false when no zero-count release happened since the last wait
	    		// began; this case is treated as a timeout and the hold count is reset.
	    		if( waitFlag.isWaiting() == false ) {
	    			// timed out without the lock being released
	    			waitingQueue.remove(activeLocker);
	    			Logger.errorMessage("ActiveSessionManager: waitGetSessionManagerAndLock timed out");
	    			// After the reset, the increment below starts this caller's count at one.
	    			lockerCount = 0;
	    		}
	    		if( interrupted ) {
	    			// Re-asserts the interrupt that the catch consumed, so callers further up the
	    			// stack can still react to it.
	    			Thread.currentThread().interrupt();
	    		}
	    	}
	    	// Covers both paths; on the uncontended path the locker was never queued, and
	    	// Vector.remove leaves the queue unchanged.
	    	waitingQueue.remove(newLocker);
	    	// A holder that calls again raises the count, so two calls need two releases before
	    	// another locker can enter.
	    	lockerCount++;
	    	Logger.noOpWarn("ActiveSessionManager: HELD " + newLocker);
	    	activeLocker = newLocker;
    	}
    	return instance;
    }
    
    /**
     * Looks up the active session under sessionLock, and only if one exists takes the manager lock
     * for locker before returning it. The lookup lock is dropped before lockSessionManager may
     * block. A null result means the manager lock was not taken, so there is nothing to release.
     */
    public static Session getActiveSessionAndLock(int type, Object locker) {
		Session session;
		synchronized (sessionLock) {
			session = getActiveSession(type);
			if( session == null)
			{
				return null;
			}
		}
		lockSessionManager(locker);
		return session;
	}
    
    public static boolean isSessionActive() {
		synchronized (sessionLock) {
			boolean active = (instance.activeSession != null);
			if( active ) {
				Logger.debug("ActiveSessionManager: Session is active. State == " + instance.activeSession);
			}
			return active;
		}
	}

	/**
	 * Throws IllegalArgumentException for an unknown type only while a session is active, because
	 * getActiveSession tests the type after the null check.
	 */
	public static boolean hasActiveSession(int type) {
		synchronized (sessionLock) {
			return (getActiveSession(type) != null);
		}
	}
    
    /**
     * Returns the active session only when it is of the class the type selects; for example, type
     * 1 with a SecureDataSession active returns null. Java monitors are reentrant, so nesting this
     * under hasActiveSession's lock is allowed.
     */
    public static Session getActiveSession(int type) {
    	synchronized (sessionLock) {
    		Logger.noOpWarn("ActiveSessionManager: getActiveSession serviceType=" + type + ", activeSession=" + instance.activeSession);
            if( instance.activeSession != null ) {
                switch( type ) {
                case 1:
                    if( instance.activeSession instanceof SecureVoiceSession ) {
                        Logger.noOpWarn("getActiveSession serviceType=" + type + " returning " + instance.activeSession);
                        return instance.activeSession;
                    }
                    break;
                case 2:
                    if( instance.activeSession instanceof SecureDataSession ) {
                        Logger.noOpWarn("getActiveSession serviceType=" + type + " returning " + instance.activeSession);
                        return instance.activeSession;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown service type");
                }
            }
            Logger.noOpWarn("getActiveSession serviceType=" + type + " returning null");
            return null;
        }
    }
    
    /**
     * Like getActiveSessionAndLock, but it consumes lastSession: a matching session is cleared
     * from the slot before the manager lock is taken.
     */
    public static Session getLastSessionAndLock(int type, Object locker) {
		Session session;
		synchronized (sessionLock) {
			session = getLastSession(type);
			if( session == null)
			{
				return null;
			}
		}
		lockSessionManager(locker);
		return session;
	}
    
    /**
     * Non-blocking identity check that returns the singleton only when myLocker is the current
     * holder, and null otherwise; the hold count is not changed.
     */
    public static ActiveSessionManager getLockedSessionManager(Object myLocker) {
    	ActiveSessionManager thisSessionManager = null;
    	Logger.noOpWarn("ActiveSessionManager: Start getLockedSessionManager");
    	synchronized (waitFlag) {
    		if( myLocker == activeLocker ){
    			Logger.noOpWarn("ActiveSessionManager: getLockedSessionManager ActiveSessionManager.locker=" + activeLocker + " myLocker=" + myLocker );
    			thisSessionManager = instance;
    			Logger.noOpWarn("ActiveSessionManager: getLockedSessionManager returning thisSessionManager=" + thisSessionManager );
    		}
    		else Logger.noOpWarn("ActiveSessionManager: getLockedSessionManager returning null");
    	}
    	return thisSessionManager;
    }
    
    /**
     * A matching lastSession is cleared and returned, so a second call returns null; a session
     * that does not match stays in the slot. An unknown type throws only while lastSession is
     * non-null.
     */
    public static Session getLastSession(int type) {
    	synchronized (sessionLock) {
    		Logger.noOpWarn("ActiveSessionManager: getLastSession serviceType=" + type + ", thisSessionManager.lastSession=" + instance.lastSession);
            if( instance.lastSession != null ) {
                Session lastSession = instance.lastSession;
                switch( type ) {
                case 1:
                    if( instance.lastSession instanceof SecureVoiceSession ) {
                        instance.lastSession = null;
                        return lastSession;
                    }
                    break;
                case 2:
                    if( instance.lastSession instanceof SecureDataSession ) {
                        instance.lastSession = null;
                        return lastSession;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown service type");
                }
            }
            return null;
        }
    }

    /**
     * Returns false and keeps the current session when one is already active, even if the same
     * session is passed again.
     */
    public boolean setActiveSession(Session session) {
    	synchronized (sessionLock) {
    		if( activeSession != null ){
                Logger.errorMessage("ActiveSessionManager: setActiveSession - session already active");
                return false;
            } else {
                Logger.noOpWarn("ActiveSessionManager: setActiveSession session=" + session);
            	activeSession = session;
            	return true;
            }
        }
    }

    /**
     * Does nothing when no session is active. Any earlier lastSession is replaced by the session
     * being closed.
     */
    public void forceCloseActiveSession() {
	    synchronized (sessionLock) {
	    	Logger.noOpWarn("ActiveSessionManager: forceCloseActiveSession activeSession=" + activeSession);
	        if( activeSession != null ){
	            lastSession = activeSession;
	            activeSession = null;
	            // The slot is emptied before forceClose runs, so anything it triggers on this
	            // thread sees no active session.
	            lastSession.forceClose();
	        }
	        return;
	    }
    }

    /**
     * Clears whichever slot, active or last, holds this exact object; a session in neither slot is
     * ignored.
     */
    public void sessionClosed(final Session session) {
	    synchronized (sessionLock) {
	    	Logger.noOpWarn("ActiveSessionManager: sessionClosed for session=" + session);
	        if (activeSession == session){
	            activeSession = null;
	        }
	        if (lastSession == session) {
                Logger.noOpWarn("ActiveSessionManager: sessionClosed setting lastSession to null");
	    		this.lastSession = null;
	        }
	        return;
	    }
	}

    /**
     * Drops one hold for releaser. Only when the count reaches zero is activeLocker cleared, the
     * flag set and one waiter woken. Throws IllegalStateException when releaser is not the
     * identical object recorded as holder.
     */
    public void releaseSessionManager( Object releaser )
	{
    	synchronized (waitFlag) {
    		if( activeLocker != releaser )
    		{
    			Logger.errorMessage("ActiveSessionManager: ERROR wrong releaser : locker="+activeLocker+" for releaser="+releaser);
    			throw new IllegalStateException("ERROR wrong releaser : locker="+activeLocker+" for releaser="+releaser);
    		}
    		Logger.noOpWarn("ActiveSessionManager: RELEASED " + releaser.toString());
    		lockerCount--;
    		// A negative count means more releases than acquisitions; it is only logged, and
    		// activeLocker stays set because the zero test below fails.
    		if( lockerCount < 0)
    		{
    			Logger.errorMessage("ActiveSessionManager: ERROR lockerRef="+lockerCount+" for releaser="+releaser);
    		}
    		else {
    			Logger.noOpWarn("ActiveSessionManager: lockerRef=" + lockerCount + " for releaser=" + releaser);
    		}
    		if( lockerCount == 0 )
    		{
    			activeLocker = null;
    			// Setting the flag before notify lets the woken waiter tell this release apart
    			// from a wait timeout.
    			waitFlag.setWaiting(true);
    			Logger.noOpWarn("ActiveSessionManager: lockerRef==0 notifying the waiting threads");
    			// Only one waiter wakes per release; the others sleep until a later release or
    			// their own timeout.
    			waitFlag.notify();	// wake one waiting thread
    		}
    	}
	}
}
