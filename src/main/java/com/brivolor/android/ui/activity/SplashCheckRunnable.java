/*
 * Runs a boolean check and passes one runnable to the splash screen's UI thread: the warning when
 * the check returns true, otherwise the create-password dialog.
 */
package com.brivolor.android.ui.activity;

class SplashCheckRunnable implements Runnable
{
  final SplashScreen splash;

  SplashCheckRunnable(SplashScreen splash)
  {
    this.splash = splash;
  }

  @Override
  public void run()
  {
    if (com.a.a.a_2.b())
    {
      splash.runOnUiThread(new ShowRootedWarningRunnable(this));
    }
    else
    {
      splash.runOnUiThread(new ShowCreatePasswordRunnable(this));
    }
  }
}
