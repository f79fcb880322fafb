/*
 * Outcomes a SipmTransport returns from requestCall for a caller and call configuration.
 */
package com.brivolor.callstate;

public enum CallResponse {
	Accepted, Busy, NotTrusted, NotAccepted, MessagingDisabled, Unknown
}
