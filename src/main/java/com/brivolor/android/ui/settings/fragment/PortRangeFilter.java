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
			// Parses the current text with the new input appended, e.g. 655 plus 36 gives 65536,
			// which is rejected.
			final int input = Integer.parseInt(spanned.toString() + charSeq.toString() );
			if ((input < 65536) && (input > 0)) return null;
		}
		catch (NumberFormatException nfe) {}
		
		// Returning an empty string drops the input, while returning null keeps it.
		return "";
	}
}
