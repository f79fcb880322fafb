/*
 * Dialog button listener that finishes the splash screen whenever its button is clicked.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
  final SplashScreen splash;

  FinishOnClickListener(SplashScreen splash)
  {
    this.splash = splash;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    splash.finish();
  }
}
