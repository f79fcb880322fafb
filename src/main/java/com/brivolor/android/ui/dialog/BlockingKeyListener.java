package com.brivolor.android.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockingKeyListener implements android.content.DialogInterface.OnKeyListener {

      final WarningDialog dialog;

      BlockingKeyListener(WarningDialog ppt)
      {
          dialog = ppt;
       
      }

      // Consumes every key so the dialog cannot be dismissed from the keyboard.
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
          // Returning true marks the key as handled, back included, so the dialog never sees it.
          return true;
      }
 }
