/*
 * Result for codec failures; both constructors tag it with the CODEC_CODE source.
 */
package com.brivolor.codec;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

public class CodecException extends Result
{
  private static ResultFlag defaultSource;

  static 
  {
    defaultSource = ResultFlag.CODEC_CODE;

    // Runs at class load, so Platform.install must come first; setFlags throws
    // IllegalStateException before it.
    for (int i=1; i<=6; i++)
    {
      Platform.setFlags(defaultSource.bits | i);
    }
  }

  public CodecException(int code)
  {
    super(code, defaultSource);
  }

  public CodecException(String message)
  {
    super(defaultSource, message);
  }
}
