/*
 * Unchecked exception that carries only a message.
 */
package com.brivolor.model;

public class ConfigException extends RuntimeException {
  public ConfigException(String message) {
    super(message);
  }
}
