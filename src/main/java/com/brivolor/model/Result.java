/*
 * Outcome value made of a code, a ResultFlag, optional text, an optional exception cause, or a
 * wrapped inner Result with a sub-code. Each constructor fills one of these shapes. toBinary
 * writes the code, the flag bits and the text bytes, and the byte[] constructor reads them back in
 * the same order. toString picks its text from the wrapped result, the cause, or the platform
 * error text for the combined flags.
 */
package com.brivolor.model;

import com.brivolor.android.logging.Logger;
import com.brivolor.platform.Platform;
import com.brivolor.util.buffer.DataBuffer;

public class Result {
  protected final int code;
  protected final int subCode;
  protected final Result wrapped;
  protected final Exception cause;
  protected final String text;
  private ResultFlag flag;

  public Result(int code, ResultFlag flag) {
    this.code = code;
    this.flag = flag;
    this.subCode = -1;
    this.text = null;
    this.cause = null;
    this.wrapped = null;
  }

  public Result(int code, ResultFlag flag, String info) {
    this.code = code;
    this.flag = flag;
    this.subCode = -1;
    this.text = info;
    this.cause = null;
    this.wrapped = null;
  }

  public Result(Result result, int subCode) {
    // Code 65536 marks a wrapping result, and toString delegates to the wrapped one.
    this.code = 65536;
    this.flag = null;
    this.subCode = subCode;
    this.text = null;
    this.cause = null;
    this.wrapped = result;
  }

  public Result(ResultFlag flag, Exception cause) {
    this.code = 0;
    this.flag = flag;
    this.subCode = -1;
    this.text = null;
    this.cause = cause;
    this.wrapped = null;
  }

  public Result(ResultFlag flag, String text) {
    this.code = 0;
    this.flag = flag;
    this.subCode = -1;
    this.text = text;
    this.cause = null;
    this.wrapped = null;
  }

  /**
   * The layout read here is a code int, then a flag int, then every remaining byte as the text in
   * the platform's default charset.
   */
  public Result(byte[] binary) {
    DataBuffer data = DataBuffer.wrap(binary);
    String label = null;
    int code = 0;
    ResultFlag flag = new ResultFlag(0);

    try {
      code = data.getInt();
      flag = new ResultFlag(data.getInt());
      if (data.remaining() > 0) {
        byte[] labelBinary = new byte[data.remaining()];
        data.getBytes(labelBinary);
        label = labelBinary != null ? new String(labelBinary) : null;
      }
    } catch (BinaryException e) {
      Logger.error("fromBinary exception in data.getInt", e);
    }

    this.code = code;
    this.flag = flag;
    this.text = label;
    this.wrapped = null;
    this.cause = null;
    this.subCode = 0;
  }

  public int getCode() {
    return code;
  }

  public Exception getCause() {
    return cause;
  }

  public int getFlags() {
    // The flag bits and the code are ORed together, so flag 2048 with code 5 gives 2053.
    return flag.bits | code;
  }

  public String getErrorMessage() {
    // A sub-code of -1 means no message. Otherwise the sub-code is ORed into 0x10000, so sub-code
    // 3 looks up 65539.
    return subCode == -1 ? null : Platform.getErrorText(0x10000 | subCode);
  }

  public DataBuffer toBinary() {
    DataBuffer data;
    if (text != null) {
      // The fixed 32 bytes cover the two ints and leave spare room.
      data = DataBuffer.allocate(32 + text.length());
      data.putInt(code);
      data.putInt(flag.bits);
      data.putBytes(text.getBytes());
    } else {
      data = DataBuffer.allocate(32);
      data.putInt(code);
      data.putInt(flag.bits);
    }
    return data;
  }

  public String toString() {
    if (code == 65536) {
      return wrapped.toString();
    } else if (cause != null) {
      return cause.toString();
    } else {
      // A nonzero code without text shows the platform text for the combined flags.
      if (text == null && code != 0) {
          return Platform.getErrorText(getFlags());
      } else {
        String message;
        if (code != 0) {
          String mask = Platform.getErrorText(getFlags());
          // The platform text works as a format mask with the text as its argument. With code
          // zero, the text is shown as it is.
          message = String.format(mask, text);
        } else {
          message = text;
        }
        return message;
      }
    }
  }
}
