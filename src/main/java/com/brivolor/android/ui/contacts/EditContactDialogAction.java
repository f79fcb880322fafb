/*
 * Prompt action for EditContactActivity: yes calls discardAndFinish, while no does nothing,
 * leaving the activity and its edits as they are.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.ui.dialog.ActionItem;

class EditContactDialogAction extends ActionItem {
    final EditContactActivity activity;

    EditContactDialogAction(EditContactActivity activity, int actionId,
                            String title, String displayTitle) {
        super(actionId, title, displayTitle);
        this.activity = activity;
    }

    @Override
    public void onYes() {
        activity.discardAndFinish();
    }

    @Override
    public void onNo() {
    }

}
