/*
 * Unchecked base exception that logs itself when it is built and may carry a Result. Its message
 * comes from the Result's toString or from the given text. getCode returns 0 when there is no
 * Result.
 */
package com.brivolor.model;

import com.brivolor.android.logging.Logger;

public abstract class ResultException extends RuntimeException {
  protected final Result result;

  protected ResultException(Result result) {
    super(result.toString());
    this.result = result;
    Logger.errorMessage(getClass().getSimpleName() + ":" + result.toString());
  }

  protected ResultException(String message) {
    super(message);
    this.result = null;
    Logger.errorMessage(getClass().getSimpleName() + ":" + message);
  }

  public final Result getResult() {
    return result;
  }

  public int getCode() {
    return result != null ? result.getCode() : 0;
  }
}
