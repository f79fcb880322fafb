/*
 * Presents a preference's choices in a spinner placed in the widget area of the preference row.
 * The constructor reads the entries and entry values once. onBindView builds the spinner adapter
 * from the entries and selects the row whose value equals the persisted string. It then attaches
 * an InlinedListPreferenceListener, which is given this preference with its callChangeListener and
 * setSelectedValue, and setSelectedValue persists the chosen value.
 */
package com.brivolor.android.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;

/**
 * A list preference shown as a spinner inside its row instead of a dialog. The entries and entry
 * values come from android:entries and android:entryValues.
 */
public class InlinedListPreference extends android.preference.Preference
{
	CharSequence[] entries;
	CharSequence[] entryValues;

	public InlinedListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Index 0 and index 1 of the returned array follow the order of the two attribute ids
		// requested here.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries, android.R.attr.entryValues });
		entries = a.getTextArray(0);
		entryValues = a.getTextArray(1);
		a.recycle();
		setWidgetLayoutResource(LayoutResources.combo_box);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		Spinner spinner = (Spinner) view.findViewById(IdResources.combo_box_spinner);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), LayoutResources.sherlock_spinner_item, entries);
		adapter.setDropDownViewResource(LayoutResources.sherlock_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		String value = getPersistedString(null);
		// The null check lets a preference without entryValues bind with no selection made. When
		// no value matches, the spinner keeps its default selection; with duplicate values, the
		// last match is selected.
		for (int i = 0; entryValues != null && i < entryValues.length; i++)
		{
			if (entryValues[i].toString().equals(value))
				spinner.setSelection(i);
		}
		spinner.setOnItemSelectedListener(new InlinedListPreferenceListener(this));
	}

	// Opens the inherited check to InlinedListPreferenceListener.
	@Override
	protected boolean callChangeListener(Object newValue)
	{
		return super.callChangeListener(newValue);
	}

	void setSelectedValue(String value)
	{
		persistString(value);
	}
}
