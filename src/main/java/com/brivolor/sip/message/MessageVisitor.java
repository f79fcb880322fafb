/*
 * Double-dispatch target: each message's accept calls the visit overload for its own type, so
 * handlers can branch without instanceof checks.
 */
package com.brivolor.sip.message;

public interface MessageVisitor {

	void visit(CallRequestOkMessage msg);

	void visit(CallRequestMessage msg);

	void visit(CallRejectMessage msg);

	void visit(CallSetupMessage msg);
	
	void visit(CallSetupV2Message msg);

	void visit(CallStatusMessage msg);

	void visit(SipmInfoMessage msg);

	void visit(Ping msg);

	void visit(Pong msg);

	void visit(RegisterOk msg);

	void visit(Register msg);

	void visit(Reset msg);
}
