/*
 * Result that wraps an exception under FLAG_8192, with code zero.
 */
package com.brivolor.model;

public class ExceptionResult extends Result {
  private static ResultFlag defaultFlag = ResultFlag.FLAG_8192;

  public ExceptionResult(Exception e) {
    super(defaultFlag, e);
  }

}
