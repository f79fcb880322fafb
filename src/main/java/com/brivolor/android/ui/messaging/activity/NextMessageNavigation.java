/*
 * Steps the read activity's cursor to the next row and wraps around. On the last row moveToNext
 * fails, so the cursor goes to the first row. A null cursor is left alone.
 */
package com.brivolor.android.ui.messaging.activity;

class NextMessageNavigation extends MessageNavigationBase {
    final ReadMessageActivity activity;

    NextMessageNavigation(ReadMessageActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void moveCursor() {
        if (activity.cursor != null && !activity.cursor.moveToNext()) {
            activity.cursor.moveToFirst();
        }
    }
}
