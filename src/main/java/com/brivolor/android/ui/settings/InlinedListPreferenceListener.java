/*
 * Applies a spinner selection to an InlinedListPreference: the position indexes entryValues, and
 * the chosen value is stored only if the preference's change listener accepts it. Positions
 * outside entryValues, a missing entryValues, and clearing the selection are all ignored.
 */
package com.brivolor.android.ui.settings;

import android.view.View;
import android.widget.AdapterView;

class InlinedListPreferenceListener implements AdapterView.OnItemSelectedListener
{
	final InlinedListPreference preference;

	InlinedListPreferenceListener(InlinedListPreference preference)
	{
		this.preference = preference;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        if (position < 0 || preference.entryValues == null || position >= preference.entryValues.length) {
            return; // Out of range or no values
        }
       
        String newValue = preference.entryValues[position].toString();
        
        if (preference.callChangeListener(newValue)) {
        	preference.setSelectedValue(newValue);
        }
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
