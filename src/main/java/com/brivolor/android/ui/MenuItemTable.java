/*
 * Raw HashMap from Integer menu ids to MenuItemSpec entries, filled once by its constructor.
 * MenuItemFactory wraps it in an unmodifiable map and casts each lookup back to MenuItemSpec. Keys
 * 0 through 34 each have exactly one entry; any other id gets null from the lookup.
 */
package com.brivolor.android.ui;

import android.view.MenuItem;

import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;

import java.util.HashMap;

/**
 * Contains local menu-item properties and resources, keyed by menu item id.
 */
final class MenuItemTable extends HashMap
{
    /**
     * Int keys are autoboxed to Integer, which matches the autoboxed int id that createMenuItem
     * looks up. Insertion order does not matter, but a repeated key would replace the earlier
     * spec.
     */
    MenuItemTable()
    {
        put(0, new MenuItemSpec(StringResources.go_offline, 'o', 1));
        put(1, new MenuItemSpec(StringResources.go_online, 'o', 1));

        // The five-argument form adds MenuItem.SHOW_AS_ACTION_ALWAYS, which createMenuItem applies
        // because it is nonzero.
        put(6, new MenuItemSpec(StringResources.create_contact,
            DrawableIds.ic_action_add_person, 'n', 1,
            MenuItem.SHOW_AS_ACTION_ALWAYS));

        put(2, new MenuItemSpec(StringResources.settings, 's', 35));

        put(3, new MenuItemSpec(StringResources.call,
            android.R.drawable.ic_menu_call, 'c', 2));

        put(5, new MenuItemSpec(StringResources.call,
            android.R.drawable.ic_menu_call, 'c', 25));

        // Same title and shortcut as ids 3 and 5, but built without an icon argument.
        put(4, new MenuItemSpec(StringResources.call, 'c', 25));

        put(7, new MenuItemSpec(StringResources.delete,
            android.R.drawable.ic_menu_delete, 'd', 30));

        // Ids 7, 8 and 9 share the shortcut 'd'.
        put(8, new MenuItemSpec(StringResources.delete_all,
            'd', 30));

        put(9, new MenuItemSpec(
            StringResources.delete_selected, 'd', 30));

        put(23, new MenuItemSpec(StringResources.forward,
            android.R.drawable.ic_menu_edit, 'f', 20));

        put(10, new MenuItemSpec(StringResources.forward_all,
            'f', 20));

        put(11, new MenuItemSpec(
            StringResources.forward_selected, 'f', 20));

        put(12, new MenuItemSpec(StringResources.open_conversation,
            android.R.drawable.ic_menu_info_details, 'c', 10));

        put(13, new MenuItemSpec(StringResources.select_all,
            'c', 10));

        put(14, new MenuItemSpec(
            StringResources.send_all_messages, 's', 10));

        put(15, new MenuItemSpec(StringResources.send_now,
            android.R.drawable.ic_menu_send, 's', 1));

        put(16, new MenuItemSpec(StringResources.read,
            android.R.drawable.ic_menu_view, 'r', 2));

        put(17, new MenuItemSpec(StringResources.open,
            android.R.drawable.ic_menu_view, 'o', 2));

        put(19, new MenuItemSpec(StringResources.all_read, 'y', 4));
        put(20, new MenuItemSpec(
            StringResources.selected_read, 'y', 4));
        put(18, new MenuItemSpec(StringResources.older_read,
            android.R.drawable.ic_menu_view, 'y', 4));
        put(21, new MenuItemSpec(StringResources.all_in_conv_read,
            android.R.drawable.ic_menu_view, 'u', 4));

        put(24, new MenuItemSpec(StringResources.try_again,
            android.R.drawable.ic_menu_send, 't', 1));

        put(25, new MenuItemSpec(StringResources.why,
            android.R.drawable.ic_menu_help, 'w', 1));

        put(22, new MenuItemSpec(StringResources.reply,
            android.R.drawable.ic_menu_send, 'y', 3));

        put(26, new MenuItemSpec(StringResources.send_message,
            android.R.drawable.ic_menu_send, 'm', 3));

        put(27, new MenuItemSpec(StringResources.new_message,
            DrawableIds.ic_action_new_email, 'n', 2, MenuItem.SHOW_AS_ACTION_ALWAYS));

        put(28, new MenuItemSpec(StringResources.edit,
            android.R.drawable.ic_menu_edit, 'e', 1));

        // Same arguments as id 7, so ids 7 and 29 produce the same item.
        put(29, new MenuItemSpec(StringResources.delete,
            android.R.drawable.ic_menu_delete, 'd', 30));

        put(30, new MenuItemSpec(StringResources.export_contacts,
            'x', 40));

        put(31, new MenuItemSpec(StringResources.import_contacts,
            'i', 41));

        put(32, new MenuItemSpec(
            StringResources.address_book_transfer, 't', 42));

        put(33, new MenuItemSpec(
            StringResources.address_book_sync, DrawableIds.delete, 's', 43));

        // Same title as id 27, but with a different icon and number.
        put(34, new MenuItemSpec(StringResources.new_message,
            DrawableIds.ic_filter, 'n', 1, MenuItem.SHOW_AS_ACTION_ALWAYS));
    }
}
