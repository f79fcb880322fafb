/*
 * Keeps a synchronized list of live RIPm sessions for creation, lookup, removal and bulk closing.
 * createSession builds a session and registers it in one locked step. The lookups scan the list
 * linearly, by lcsid or by the 8-byte session id, and return null when nothing matches. closeAll
 * closes each session's tunnel despite individual failures, then empties the list; finalize calls
 * it when sessions remain.
 */
package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ByteUtils;
import com.brivolor.callstate.SipmCallHandler;
import com.brivolor.callstate.SipmClient;

import java.util.Arrays;
import java.util.Vector;

/**
 * Maintains references to the current RIPM sessions.
 *
 */
public class RipmSessionRegistry {
    /**
     * List of current RIPM sessions.
     */
    private final Vector sessions = new Vector();


    /**
     * Only createSession calls this, so each session enters the list as it is built.
     */
    private synchronized void addSession(RipmSession ripmSession) {
        sessions.addElement(ripmSession);
        Logger.noOpWarn("Added ripmSession " + ripmSession.toString());
    }

    public synchronized RipmSession findByCallId(int callid) {
        // Find a session by callid
        RipmSession ripmSession;
        int numSessions = sessions.size();

        for(int i=0; i<numSessions; i++) {
            ripmSession = (RipmSession)sessions.elementAt(i);
            // The argument is compared with the session's lcsid field; if several sessions share
            // it, the earliest added wins.
            if(callid == ripmSession.lcsid) {
                return ripmSession;
            }
        }

        Logger.noOpWarn("RIPm.findByCallId(). No such session, lcsid = " + Integer.toHexString(callid));

        return null;
    }

    /**
     * Constructing and adding happen under the same lock, so a concurrent lookup cannot see a
     * half-registered session.
     */
    public synchronized RipmSession createSession(RipmClientListener listener, int callid, SipmClient sipmClient, SipmCallHandler call, int lcsid) {
        // create a new session
        RipmSession ripmSession = new RipmSession(callid, listener, sipmClient, call, lcsid);
        addSession(ripmSession);
        return ripmSession;
    }

    public synchronized RipmSession findBySessionId(byte[] sessid) {
        // Find a session by session id
        RipmSession ripmSession;
        int numSessions = sessions.size();

        for(int i=0; i<numSessions; i++) {
            ripmSession = (RipmSession)sessions.elementAt(i);
            // Arrays.equals compares contents, so a fresh array with the same bytes matches; a
            // null sessid never matches the non-null sessionId.
            if(Arrays.equals(sessid, ripmSession.sessionId)) {
                return ripmSession;
            }
        }

        Logger.noOpWarn("RIPm.findBySessionId(). No such session, csessid = " + ByteUtils.toHexString(sessid));

        return null;
    }

    /**
     * Closes all the active RIPM Sessions.
     */
    public synchronized void closeAll() {
        RipmSession ripmSession = null;
        Vector ripmSessions = sessions;
        for(int i=0; i<ripmSessions.size(); i++) {
            try {
                ripmSession = (RipmSession)ripmSessions.elementAt(i);
                // A failure closing one session is caught and logged so the loop still reaches the
                // remaining sessions.
                ripmSession.getTunnel().close();
            } catch (Exception e) {
                Logger.debug("Failed to close RIPm session" + (ripmSession != null ? ripmSession.toString() : "null session"));
            }
        }
        // The list is emptied whether or not every close succeeded.
        ripmSessions.removeAllElements();
    }

    public synchronized void removeSession(RipmSession ripmSession) {
        Logger.noOpWarn("Before Remove RIPmSession. Count: " +sessions.size() + " removing " + ripmSession.toString());
        // Removes the first matching element; an unregistered session leaves the list unchanged.
        sessions.removeElement(ripmSession);
        Logger.noOpWarn("After Remove RIPmSession. Count: " + sessions.size());
    }

    @Override
    public void finalize() {
        if (sessions.size() != 0) {
            Logger.warn("Shutting down RIPm. Open sessions still exist!");
            closeAll();
        }
    }
}
