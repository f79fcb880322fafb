/*
 * Fragment activity base that hands out a FragmentNavigator obtained from FragmentLookup for
 * itself.
 */
package com.brivolor.android.ui.activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.brivolor.android.ui.FragmentNavigator;

public class BrivolorActivity extends SherlockFragmentActivity {

  public FragmentNavigator getFragmentNavigator() {
    return FragmentLookup.getInstance(this);
  }
}
