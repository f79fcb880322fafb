package com.brivolor.model;

public interface Descriptor {
  long getId();

  String getName();

  String getDescription();

  String getAddress();

  String getDisplayName();

  boolean isRead();

  boolean isActive();
}
