/*
 * Unchecked exception that carries only a message.
 */
package com.brivolor.model;

public class ClientException extends RuntimeException {
  public ClientException(String message) {
    super(message);
  }
}
