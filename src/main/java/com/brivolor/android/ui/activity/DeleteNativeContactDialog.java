/*
 * Confirmation dialog item for removing one number from the native contacts. MainActivity builds
 * it from an intent extra; confirming calls NativeAppsIntegration.deleteNativeContacts with the
 * stored number, and declining does nothing.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.ui.dialog.ActionItem;

class DeleteNativeContactDialog extends ActionItem
{
  final MainActivity activity;
  // Number of contact to be removed from native contacts db
  final String number;

  DeleteNativeContactDialog(MainActivity activity, int icon, String title,
      String prompt, String number)
  {
    super(icon, title, prompt);
    this.activity = activity;
    this.number = number;
  }

  @Override
  public void onYes()
  {
    NativeAppsIntegration.deleteNativeContacts(number);
  }

  @Override
  public void onNo()
  {
    // Not used
  }
}
