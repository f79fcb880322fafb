package com.brivolor.android.ui.fragment;

import com.actionbarsherlock.app.SherlockFragment;
import com.brivolor.android.ui.FragmentNavigator;

public class BrivolorFragment extends SherlockFragment {

    /**
     * Returns a navigator bound to this fragment's FragmentManager.
     */
    public FragmentNavigator getFragmentNavigator() {
        // The navigator is shared, and each call rebinds it to this fragment's FragmentManager.
        return FragmentManagerFinder.forFragment(this);
    }
}
