package com.brivolor.android.ui.settings.fragment;

import android.text.InputFilter;
import android.text.Spanned;

class PortRangeFilter implements InputFilter {
	final SettingsSwitchFragment fragment;
	
	PortRangeFilter(SettingsSwitchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public CharSequence filter(CharSequence charSeq, int dstart, int dend, Spanned spanned, int start, int end )
	{
		try
		{
			// Parses the text as it would read after the edit, e.g. 655 plus 36 gives 65536,
			// which is rejected.
			final int input = Integer.parseInt(spanned.subSequence(0, start).toString() + charSeq.subSequence(dstart, dend).toString() + spanned.subSequence(end, spanned.length()).toString() );
			if ((input < 65536) && (input > 0)) return null;
		}
		catch (NumberFormatException nfe) {}
		
		// Returning an empty string drops the input, while returning null keeps it.
		return "";
	}
}
