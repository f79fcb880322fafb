package com.brivolor.android.ui;

/**
 * Properties of one menu item in MenuItemTable. An icon of -1 means none, and a showAsAction of 0
 * leaves the item's default.
 */
final class MenuItemSpec
{
    final int title;
    final int icon;
    final char shortcut;
    final int order;
    final int showAsAction;

    MenuItemSpec(int title, char shortcut, int order)
    {
        this(title, -1, shortcut, order, 0);
    }

    MenuItemSpec(int title, int icon, char shortcut, int order)
    {
        this(title, icon, shortcut, order, 0);
    }

    MenuItemSpec(int title, int icon, char shortcut, int order, int showAsAction)
    {
        this.title = title;
        this.icon = icon;
        this.shortcut = shortcut;
        this.order = order;
        this.showAsAction = showAsAction;
    }
}
