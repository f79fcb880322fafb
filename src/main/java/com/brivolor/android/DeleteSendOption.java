/*
 * Values getDeleteSendOption yields for stored codes 1 to 3, in order.
 */
package com.brivolor.android;

public enum DeleteSendOption {
	Yes,
	No,
	Header;
}
