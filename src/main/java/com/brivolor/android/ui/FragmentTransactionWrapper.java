/*
 * Forwards each overridden FragmentTransaction operation to a wrapped transaction and adds no
 * behaviour of its own. FragmentNavigator.beginTransaction returns these wrappers around a
 * transaction from its FragmentManager.
 */
package com.brivolor.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class FragmentTransactionWrapper extends FragmentTransaction
{
    /**
     * All transaction state lives in this delegate; the wrapper keeps none.
     */
    private FragmentTransaction delegate;

    public FragmentTransactionWrapper(FragmentTransaction delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment)
    {
        // Returns the delegate's own result, not this wrapper, so a chain such as
        // add(...).commit() continues on the delegate.
        return delegate.add(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag)
    {
        // The tag lets findFragmentByTag locate the fragment later, for example with
        // FragmentNavigator's tag constants.
        return delegate.add(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag)
    {
        return delegate.add(fragment, tag);
    }

    @Override
    public FragmentTransaction addToBackStack(String name)
    {
        // The name labels the back-stack entry that is recorded when the transaction commits.
        return delegate.addToBackStack(name);
    }

    @Override
    public FragmentTransaction attach(Fragment fragment)
    {
        return delegate.attach(fragment);
    }

    @Override
    public int commit()
    {
        // Returns the delegate's back-stack entry id when the transaction was added to the back
        // stack, otherwise a negative number.
        return delegate.commit();
    }

    @Override
    public int commitAllowingStateLoss()
    {
        // Same as commit, but the commit is allowed after the activity's state has been saved.
        return delegate.commitAllowingStateLoss();
    }

    @Override
    public FragmentTransaction detach(Fragment fragment)
    {
        return delegate.detach(fragment);
    }

    @Override
    public FragmentTransaction disallowAddToBackStack()
    {
        // After this, calling addToBackStack on the delegate throws IllegalStateException.
        return delegate.disallowAddToBackStack();
    }

    @Override
    public FragmentTransaction hide(Fragment fragment)
    {
        return delegate.hide(fragment);
    }

    @Override
    public boolean isAddToBackStackAllowed()
    {
        // A pure query answered by the delegate.
        return delegate.isAddToBackStackAllowed();
    }

    @Override
    public boolean isEmpty()
    {
        // True while the delegate holds no operations.
        return delegate.isEmpty();
    }

    @Override
    public FragmentTransaction remove(Fragment fragment)
    {
        return delegate.remove(fragment);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment)
    {
        return delegate.replace(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment,
            String tag)
    {
        // Replaces whatever fragments are in the container with this one, under the given tag.
        return delegate.replace(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int titleRes)
    {
        return delegate.setBreadCrumbShortTitle(titleRes);
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence title)
    {
        return delegate.setBreadCrumbShortTitle(title);
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(int titleRes)
    {
        return delegate.setBreadCrumbTitle(titleRes);
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence title)
    {
        return delegate.setBreadCrumbTitle(title);
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit)
    {
        // Animation resource ids for fragments entering and leaving.
        return delegate.setCustomAnimations(enter, exit);
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit,
            int popEnter, int popExit)
    {
        // popEnter and popExit are used when this transaction is popped off the back stack.
        return delegate.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    @Override
    public FragmentTransaction setTransition(int transit)
    {
        return delegate.setTransition(transit);
    }

    @Override
    public FragmentTransaction setTransitionStyle(int styleRes)
    {
        return delegate.setTransitionStyle(styleRes);
    }

    @Override
    public FragmentTransaction show(Fragment fragment)
    {
        return delegate.show(fragment);
    }

}
