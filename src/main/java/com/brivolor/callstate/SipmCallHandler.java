/*
 * Carries a call's callee CallerId and FeatureSet; SipmRegisteringState reads the callee number
 * when placing a call.
 */
package com.brivolor.callstate;

import com.brivolor.ripm.FeatureSet;

/**
 * SIPm call management object.
 */
public interface SipmCallHandler {

	public void setCallInfo(FeatureSet cc);

	public void setCallee(CallerId clientExtension);

	public CallerId getCallee();

	public FeatureSet getCallInfo();
}
