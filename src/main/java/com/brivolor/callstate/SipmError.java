/*
 * Result codes in the SipmError domain, optionally with a detail string.
 */
package com.brivolor.callstate;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

/**
 * SIPm error codes.
 */
public class SipmError extends Result {

   private static ResultFlag domain = ResultFlag.FLAG_256;

   static {
      // Registers 25 codes, 0x01 through 0x19 inclusive, when the class loads.
      for(int i = 0x0001; i <= 0x0019; i++) {
         Platform.setFlags(domain.bits | i);
      }
   }

   public SipmError(int code) {
      super(code, domain);
   }

   public SipmError(int code, String details) {
      super(code, domain, details);
   }
}
