/*
 * IOException subtype that carries only a message.
 */
package com.brivolor.codec;

import java.io.IOException;

public class FrameIoException extends IOException
{
  public FrameIoException(String message)
  {
  	super(message);
  }
}
