package com.brivolor.android.ui;

import android.view.MenuItem;

/**
 * Told which item of a long-press menu was picked.
 */
public interface MenuItemListener {
    void onMenuItemSelected(MenuItem item, Object payload);
}
