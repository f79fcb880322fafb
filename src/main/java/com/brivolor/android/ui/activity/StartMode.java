package com.brivolor.android.ui.activity;

/**
 * Modes move from STARTED_FROM_NATIVE_APP or OPEN_CONTEXT_MENU to TO_BE_CLOSED on a resume, and
 * the next resume finishes.
 */
enum StartMode
{
  NORMAL_START,
  STARTED_FROM_NATIVE_APP,
  // Should the app be closed as we got called from the native contacts
  // app?
  TO_BE_CLOSED,
  OPEN_CONTEXT_MENU;
}
