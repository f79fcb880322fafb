package com.brivolor.android.ui;

import android.view.Menu;
import android.view.MenuItem;

import java.util.Collections;
import java.util.Map;

/**
 * A utility class for creating menu items with a consistent appearance across all
 * screens on the platform
 * <p>
 * The properties for each menu item are held in a {@link MenuItemTable} table.
 */
public class MenuItemFactory
{
    /**
     * Wrapped read-only so the shared table cannot change after class load.
     */
    private static final Map menuItems = Collections
        .unmodifiableMap(new MenuItemTable());

    /**
     * The id must be a key of MenuItemTable. An unknown id gives a null spec, and reading its
     * fields throws NullPointerException.
     */
    public static MenuItem createMenuItem(Menu menu, int id)
    {
        MenuItemSpec spec = (MenuItemSpec) menuItems.get(id);

        MenuItem item = menu.add(0, id, spec.order, spec.title).setAlphabeticShortcut(
            spec.shortcut);

        // An icon of -1 is skipped, and a showAsAction of 0 leaves the item's default.
        if (spec.icon != -1)
        {
            item.setIcon(spec.icon);
        }

        if (spec.showAsAction != 0)
        {
            item.setShowAsActionFlags(spec.showAsAction);
        }

        return item;
    }

    /**
     * Same lookup and rules for the ActionBarSherlock menu type.
     */
    public static com.actionbarsherlock.view.MenuItem createMenuItem(
            com.actionbarsherlock.view.Menu menu, int id)
    {
        MenuItemSpec spec = (MenuItemSpec) menuItems.get(id);

        com.actionbarsherlock.view.MenuItem item = menu.add(0, id, spec.order,
            spec.title).setAlphabeticShortcut(spec.shortcut);

        if (spec.icon != -1)
        {
            item.setIcon(spec.icon);
        }

        if (spec.showAsAction != 0)
        {
            item.setShowAsActionFlags(spec.showAsAction);
        }

        return item;
    }

}
