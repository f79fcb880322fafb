/*
 * Pairs a contact id with the string-resource id of one of five contact actions, looked up from
 * the action's displayed label. The labels are read from the application instance during class
 * initialization, before the lookup map is built from them, so the application must exist when
 * this class first loads.
 */
package com.brivolor.android.nativeapps.platform;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.resources.StringResources;

import java.util.Collections;
import java.util.Map;

public class ContactAction {

    public static final int MENU_ACTION = StringResources.syncadapter_menu_action;

    public static final int CALL_ACTION = StringResources.syncadapter_call_action;

    public static final int SENDTO_ACTION = StringResources.syncadapter_sendto_action;

    public static final int EDIT_ACTION = StringResources.syncadapter_edit_action;

    public static final int DELETE_ACTION = StringResources.syncadapter_delete_action;

    public static final String MENU_ACTION_LABEL = BrivolorApplication.getInstance().getString(MENU_ACTION);

    public static final String CALL_ACTION_LABEL = BrivolorApplication.getInstance().getString(CALL_ACTION);

    public static final String SENDTO_ACTION_LABEL = BrivolorApplication.getInstance().getString(SENDTO_ACTION);

    public static final String EDIT_ACTION_LABEL = BrivolorApplication.getInstance().getString(EDIT_ACTION);

    public static final String DELETE_ACTION_LABEL = BrivolorApplication.getInstance().getString(DELETE_ACTION);

    private static final Map actionIdsByLabel = Collections.unmodifiableMap(new ContactActionLabelMap());

    public long contactId;

    public int actionId;

    public ContactAction(String actionLabel, long contactId) {
        // Unboxing throws NullPointerException when the label is not one of the five.
        this.actionId = (Integer) actionIdsByLabel.get(actionLabel);
        this.contactId = contactId;
    }

}
