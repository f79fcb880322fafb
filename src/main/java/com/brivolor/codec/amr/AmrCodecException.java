/*
 * Wraps a CodecException, built from a code or a message, in a ResultException so AMR errors carry
 * the codec source.
 */
package com.brivolor.codec.amr;

import com.brivolor.model.ResultException;
import com.brivolor.codec.CodecException;

public class AmrCodecException extends ResultException
{
  public AmrCodecException(int code)
  {
    super(new CodecException(code));
  }

  public AmrCodecException(String message)
  {
    super(new CodecException(message));
  }
}
