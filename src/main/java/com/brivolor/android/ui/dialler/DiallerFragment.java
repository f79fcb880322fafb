/*
 * Fragment that inflates the portrait dialler layout and gives the resulting DiallerView to a new
 * StandardDiallerController. That controller wires itself into the view and is not kept by the
 * fragment.
 */
package com.brivolor.android.ui.dialler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolor.resources.LayoutResources;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.fragment.BrivolorFragmentBase;

public class DiallerFragment extends BrivolorFragmentBase{

	private DiallerView dialerView;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.traceDebug("");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.traceDebug("");
		dialerView = (DiallerView) inflater.inflate(LayoutResources.dialler_portrait, null);
		// Passing false makes the controller initialize the view in landscape mode, without a
		// drawer.
		new StandardDiallerController(this, dialerView, false);
		return dialerView;
	}



}
