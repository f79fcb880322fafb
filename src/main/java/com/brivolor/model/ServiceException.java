/*
 * ResultException built from a message only, so its result is null and its code 0.
 */
package com.brivolor.model;

public class ServiceException extends ResultException {
  public ServiceException(String message) {
    super(message);
  }
}
