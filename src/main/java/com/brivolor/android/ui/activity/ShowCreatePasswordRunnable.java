/*
 * Runnable that opens the splash screen's create-password dialog; SplashCheckRunnable hands it to
 * the UI thread.
 */
package com.brivolor.android.ui.activity;

class ShowCreatePasswordRunnable implements Runnable
{
  final SplashCheckRunnable parent;

  ShowCreatePasswordRunnable(SplashCheckRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    parent.splash.showCreatePasswordDialog();
  }
}
