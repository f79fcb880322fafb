/*
 * Outcome of one ChangePasswordTask run; both flags start false, and showResult treats all-false
 * as success.
 */
package com.brivolor.android.ui.settings;

class ChangePasswordResult
{
	final ChangePasswordTask task;

	boolean oldPasswordInvalid;
	boolean failed;
	
	ChangePasswordResult(ChangePasswordTask task)
	{
		this.task = task;
		this.oldPasswordInvalid = false;
		this.failed = false;
	}
	
}
