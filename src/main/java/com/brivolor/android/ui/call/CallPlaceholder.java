/*
 * Package-private class with no members and no behavior.
 */
package com.brivolor.android.ui.call;

class CallPlaceholder
{
}
