/*
 * Process-wide fragment navigator that looks fragments up in the support fragment manager of
 * whichever activity last called getInstance.
 */
package com.brivolor.android.ui.activity;

import android.support.v4.app.Fragment;

import com.brivolor.android.ui.FragmentNavigator;
import com.brivolor.android.ui.dialler.DiallerFragment;

public class FragmentLookup extends FragmentNavigator {
    protected static FragmentLookup instance;

    private DiallerFragment diallerFragment;

    private FragmentLookup() {
    }

    /**
     * Creates the shared instance lazily and rebinds it to the given activity on every call, so
     * callers must fetch it again after their activity is recreated.
     */
    static FragmentLookup getInstance(final BrivolorActivity activity) {
        if (FragmentLookup.instance == null) {
            FragmentLookup.instance = new FragmentLookup();
        }
        FragmentLookup.instance.attachActivity(activity);
        return FragmentLookup.instance;
    }

    private void attachActivity(final BrivolorActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public Fragment findFragmentByTag(final String fragmentTag) {

        Fragment frag = fragmentManager.findFragmentByTag(fragmentTag);

        // Falls back to the held dialler fragment only when the manager has no match and the tag
        // is the same String object as diallerTag; an equal but separate string does not match.
        if ((frag == null) && (fragmentTag == diallerTag)) {
            frag = diallerFragment;
        }

        return frag;
    }
}
