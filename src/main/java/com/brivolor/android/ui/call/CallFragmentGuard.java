/*
 * Wraps a VoiceCallFragmentBase and forwards calls to it only while the fragment has an activity
 * that is not finishing. Otherwise each call logs a warning and returns an empty string or false,
 * or does nothing.
 */
package com.brivolor.android.ui.call;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivity;
import com.brivolor.android.ui.call.fragment.VoiceCallFragmentBase;

public class CallFragmentGuard {

	private VoiceCallFragmentBase fragment;

	public CallFragmentGuard(VoiceCallFragmentBase fragment) {
		this.fragment = fragment;
	}

	private boolean isFragmentDetached() {
		boolean detached = fragment.getActivity() == null || fragment.getActivity().isFinishing();
		if (detached) {
			Logger.warn("A method of VoiceCallFragmentBase was called when the fragment was detached or the containing activity was finishing");
		}
		return detached;
	}

    public String getStringSafe(int id) {
        return isFragmentDetached() ? "" : fragment.getString(id);
    }

    public boolean isCallReady() {
        return isFragmentDetached() ? false : fragment.isInCall();
    }

    public void onPrimaryAction() {
    	if (!isFragmentDetached()) {
    		fragment.hideCallUi();
    	}
    }

    public void onSecondaryAction() {
    	if (!isFragmentDetached()) {
    		fragment.showCallUi();
    	}
    }

   /**
    * This method skips the detached check. With no activity, the cast of null yields null, which
    * the button views test for before using it.
    */
   public BrivolorActivity getBrivolorActivity() {
        return (BrivolorActivity) fragment.getActivity();
    }

}
