/*
 * Read-only view of a named entry: its id, name parts, description and two naming flags.
 */
package com.brivolor.model;

public interface Descriptor {
  long getId();

  String getName();

  String getDescription();

  String getFirstName();

  String getLastName();

  boolean isNumberWithheld();

  boolean hasPlaceholderName();
}
