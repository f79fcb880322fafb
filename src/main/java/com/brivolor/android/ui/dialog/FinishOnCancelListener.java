/*
 * Cancel listener that finishes the activity owning a WarningDialog when that dialog is cancelled.
 */
package com.brivolor.android.ui.dialog;

import android.content.DialogInterface;

class FinishOnCancelListener implements android.content.DialogInterface.OnCancelListener {

      final WarningDialog dialog;

      FinishOnCancelListener(WarningDialog ppt)
      {
        dialog = ppt;
       
      }

      public void onCancel(DialogInterface dialog)
      {
         
          // Uses the stored WarningDialog's activity; the DialogInterface argument is not used.
          this.dialog.activity.finish();
      }

}
