/*
 * Exception carrying a SipmStatus built from the given code.
 */
package com.brivolor.callstate;

import com.brivolor.model.ResultException;

public class SipmStatusException extends ResultException {

   public SipmStatusException(int code) {
      super(new SipmStatus(code));
   }
}
