/*
 * ThreadFactory that gives every thread it creates the same fixed name.
 */
package com.brivolor.model;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
  private final String threadName;

  public NamedThreadFactory(String name) {
    this.threadName = name;
  }

  public Thread newThread(Runnable r) {
    return new Thread(r, threadName);
  }
}
