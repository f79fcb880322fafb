/*
 * Base layout for call screens. setParentFragment wraps the given fragment in a CallFragmentGuard
 * stored as presenter for subclasses, and presenter stays null until that call.
 */
package com.brivolor.android.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brivolor.android.ui.call.fragment.VoiceCallFragmentBase;

public abstract class CallView extends RelativeLayout
	{
	public CallView(Context context) {
		super(context);
	}

	public CallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    protected CallFragmentGuard presenter;

    public void setParentFragment(VoiceCallFragmentBase fragment)
    	{
    	presenter = new CallFragmentGuard(fragment);
    	}
	}
