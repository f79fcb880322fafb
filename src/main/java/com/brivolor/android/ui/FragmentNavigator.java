/*
 * Base for screen navigation over a support-library FragmentManager. It exposes four fragment tags
 * as constants and forwards transactions and back-stack pops to a manager that subclasses supply.
 * Subclasses also provide findFragmentByTag.
 */
package com.brivolor.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivolor.resources.StringResources;

/**
 * Tags are read from resources once, when this class first loads. BrivolorApplication.onCreate
 * must have run by then, since getInstance supplies the context.
 */
public abstract class FragmentNavigator
{
    public static final String incallTag;
    public static final String incomingCallTag;
    public static final String diallerTag;
    public static final String setupTag;

    static {
        BrivolorApplication app = BrivolorApplication.getInstance();

        incallTag = app.getString(StringResources.fragment_tag_incall);
        incomingCallTag = app.getString(StringResources.fragment_tag_incomingcall);
        diallerTag = app.getString(StringResources.fragment_tag_dialler);
        setupTag = app.getString(StringResources.fragment_tag_setup);
    }

    /**
     * Subclasses must assign this before any method below is called.
     */
    protected FragmentManager fragmentManager;

    public abstract Fragment findFragmentByTag(String tag);

    /**
     * Each call starts a new transaction and wraps it.
     */
    public FragmentTransactionWrapper beginTransaction()
    {
        return new FragmentTransactionWrapper(fragmentManager.beginTransaction());
    }

    public boolean executePendingTransactions()
    {
        return fragmentManager.executePendingTransactions();
    }

    public void popAllBackStack()
    {
        // popBackStack only queues a pop, so the count in the loop condition does not shrink
        // during the loop; one pop is queued per entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
        {
            fragmentManager.popBackStack();
        }
    }

    public void popBackStack()
    {
        fragmentManager.popBackStack();
    }
}
