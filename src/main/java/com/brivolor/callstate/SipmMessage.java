/*
 * Empty marker interface; SipmClient implements it.
 */
package com.brivolor.callstate;

public interface SipmMessage {

}
