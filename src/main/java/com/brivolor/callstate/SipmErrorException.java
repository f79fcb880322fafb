/*
 * Exception carrying a SipmError built from the given code.
 */
package com.brivolor.callstate;

import com.brivolor.model.ResultException;

public class SipmErrorException extends ResultException {

   public SipmErrorException(int code) {
      super(new SipmError(code));
   }
}
