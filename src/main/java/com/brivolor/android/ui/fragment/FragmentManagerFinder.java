/*
 * Shared navigator that looks up fragment tags in the FragmentManager of whichever fragment last
 * called forFragment.
 */
package com.brivolor.android.ui.fragment;

import android.support.v4.app.Fragment;

import com.brivolor.android.ui.FragmentNavigator;

/**
 * A singleton FragmentNavigator that operates on the FragmentManager that
 * owns the given Fragment.
 */
public class FragmentManagerFinder extends FragmentNavigator {
	protected static FragmentManagerFinder instance;
	
	private FragmentManagerFinder() {}
	
	/**
	 * Creates the single instance on first use and rebinds it on every call. A navigator kept from
	 * an earlier call therefore follows the most recently bound fragment's manager.
	 */
	static FragmentManagerFinder forFragment(BrivolorFragment fragment) {
		if ( instance == null )
			instance = new FragmentManagerFinder();
		
		instance.bindFragment(fragment);
		return instance;
	}
	
	private void bindFragment(BrivolorFragment fragment) {
		this.fragmentManager = fragment.getFragmentManager();
	}

	@Override
	public Fragment findFragmentByTag(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}
}
