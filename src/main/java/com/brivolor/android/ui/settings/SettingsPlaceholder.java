/*
 * Empty package-private class with no members.
 */
package com.brivolor.android.ui.settings;

class SettingsPlaceholder
{

}
