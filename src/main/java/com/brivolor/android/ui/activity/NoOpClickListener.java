/*
 * Dialog button listener with an empty click handler, used for the create-password OK button.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
  final SplashScreen splash;

  NoOpClickListener(SplashScreen splash)
  {
    this.splash = splash;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
