/*
 * Status codes in the SipmStatus domain, built from a number or from text.
 */
package com.brivolor.callstate;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

/**
 * SIPm status codes.
 */
public class SipmStatus extends Result {

   private static ResultFlag domain = ResultFlag.FLAG_512;

   static {
      // Registers 22 codes, 0x10 through 0x25 inclusive.
      for(int i = 0x0010; i < 0x0026; i++) {
         Platform.setFlags(domain.bits | i);
      }
   }

   public SipmStatus(int code) {
      super(code, domain);
   }

   public SipmStatus(String text) {
      super(domain, text);
   }
}
