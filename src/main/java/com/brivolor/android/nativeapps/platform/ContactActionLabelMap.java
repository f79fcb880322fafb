/*
 * Maps each ContactAction label to its resource id for ContactAction's lookup; if two labels are
 * the same string, the later entry replaces the earlier one.
 */
package com.brivolor.android.nativeapps.platform;

import java.util.HashMap;

final class ContactActionLabelMap extends HashMap {

    ContactActionLabelMap() {
        super();
        put(ContactAction.MENU_ACTION_LABEL, ContactAction.MENU_ACTION);
        put(ContactAction.CALL_ACTION_LABEL, ContactAction.CALL_ACTION);
        put(ContactAction.SENDTO_ACTION_LABEL, ContactAction.SENDTO_ACTION);
        put(ContactAction.EDIT_ACTION_LABEL, ContactAction.EDIT_ACTION);
        put(ContactAction.DELETE_ACTION_LABEL, ContactAction.DELETE_ACTION);
    }
}
