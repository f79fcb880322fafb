/*
 * Values getDeleteReadOption yields for stored codes 1 to 4, in order.
 */
package com.brivolor.android;

public enum DeleteReadOption {
	Yes,
	No,
	Ask,
	AskOnce;
}
