/*
 * Runnable that shows the splash screen's warning dialog; SplashCheckRunnable hands it to the UI
 * thread.
 */
package com.brivolor.android.ui.activity;

class ShowRootedWarningRunnable implements Runnable
{
  final SplashCheckRunnable parent;

  ShowRootedWarningRunnable(SplashCheckRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    parent.splash.showRootedWarning();
  }
}
