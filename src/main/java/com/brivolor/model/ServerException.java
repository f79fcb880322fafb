/*
 * Unchecked exception that carries only a message.
 */
package com.brivolor.model;

public class ServerException extends RuntimeException {
  public ServerException(String message) {
    super(message);
  }
}
