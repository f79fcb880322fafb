/*
 * Checked exception that writes its class name and message to the error log as soon as it is
 * constructed.
 */
package com.brivolor.model;

import com.brivolor.android.logging.Logger;

public class BinaryException extends Exception {
  public BinaryException(String message) {
    super(message);
    Logger.errorMessage(getClass().getSimpleName() + ":" + message);
  }
}
