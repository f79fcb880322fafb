/*
 * Boolean flag whose object also serves as the manager lock's monitor; starts false.
 */
package com.brivolor.session;

class LockWaitFlag {

	private boolean waiting;
	
	public LockWaitFlag() {
		waiting = false;
	}
	
	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}
	
	public boolean isWaiting() {
		return waiting;
	}
}
