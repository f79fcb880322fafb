/*
 * Action bar tab listener that shows one fragment class per tab, using transactions from the
 * activity's own FragmentNavigator instead of the one the action bar passes in. Selecting a tab
 * creates the fragment the first time and re-attaches it afterwards. Unselecting it clears the
 * back stack and detaches it, so the same instance is reused across selections. The selected
 * fragment is recorded in the activity's currentFragment.
 */
package com.brivolor.android.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.FragmentNavigator;
import com.brivolor.android.ui.FragmentTransactionWrapper;
import com.brivolor.android.ui.fragment.BrivolorFragment;
import com.brivolor.android.ui.messaging.fragment.FilteredMessagesFragment;

class FragmentTabListener<T> implements ActionBar.TabListener {
    /**
     * Null until the first selection or a call to setFragment; once set, later selections attach
     * this instance instead of creating a new one.
     */
    private SherlockFragment fragment;

    private final Class fragmentClass;

    final ActionBarActivityBase activity;

    public FragmentTabListener(final ActionBarActivityBase activity, final Class fragmentClass) {
        this.activity = activity;
        this.fragmentClass = fragmentClass;
    }

    /**
     * Lets the activity hand in an existing fragment, so the next selection attaches it instead of
     * adding a second one.
     */
    public void setFragment(final SherlockFragment f) {
        Logger.debug("");

        this.fragment = f;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction unused) {
        Logger.debug("");

        activity.setTitle(BrivolorApplication.appName);

        final FragmentTransactionWrapper ft = activity.getFragmentNavigator().beginTransaction();

        // The fragment is created on first selection and re-attached afterwards
        if (fragment == null) {
            fragment = (SherlockFragment) BrivolorFragment.instantiate(activity, fragmentClass.getName());
            Logger.traceDebug("adding " + fragment);
            ft.add(android.R.id.content, fragment);
            // The tab keeps the fragment as its tag, so code holding the tab can reach the
            // fragment.
            tab.setTag(fragment);
        }
        else {
            Logger.traceDebug("attaching " + fragment);
            ft.attach(fragment);
        }

        activity.currentFragment = fragment;
        // commitAllowingStateLoss lets the tab switch go through even after the activity has saved
        // its state, at the cost that this change may be lost on restore.
        ft.commitAllowingStateLoss();
        if (ActionBarActivityBase.isRefreshPending(activity)) {
            BrivolorApplication.getService().getConnection().refreshState();
        }
    }

    @Override
    public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction unused) {
        Logger.debug("");

        final FragmentNavigator fnav = activity.getFragmentNavigator();
        final FragmentTransactionWrapper ft = fnav.beginTransaction();

        // The back stack is cleared before detaching, so entries pushed while this tab was showing
        // do not carry over to the next tab.
        fnav.popAllBackStack();
        if (fragment != null) {
            Logger.traceDebug("detaching " + fragment);
            ft.detach(fragment);
            if (fragment instanceof FilteredMessagesFragment) {
                ((FilteredMessagesFragment) fragment).releaseResources();
            }
        }
        ft.commitAllowingStateLoss();
        // Each time a tab is left, the window's soft input mode is set to keep the keyboard
        // hidden.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
