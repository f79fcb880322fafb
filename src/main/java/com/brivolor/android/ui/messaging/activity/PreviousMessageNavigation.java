/*
 * Steps the read activity's cursor back one row and wraps around. On the first row moveToPrevious
 * fails, so the cursor goes to the last row. A null cursor is left alone.
 */
package com.brivolor.android.ui.messaging.activity;

class PreviousMessageNavigation extends MessageNavigationBase {
    final ReadMessageActivity activity;

    PreviousMessageNavigation(ReadMessageActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void moveCursor() {
        if (activity.cursor != null && !activity.cursor.moveToPrevious()) {
            activity.cursor.moveToLast();
        }
    }

}
