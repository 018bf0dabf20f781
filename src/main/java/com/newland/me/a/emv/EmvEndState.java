/*
 * Sends the one-byte end state that closes an EMV transaction. The byte constructor sends any
 * value as given.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteCodec;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * emv结束交易
 * 
 */
@Command(codes = { 0x1C, 0x07 }, response = EmvEndState.EmvEndStateResponse.class)
public class EmvEndState extends BaseRequest {
	@ProtocolField(order = 0, maxLength = 1, minLength = 1, description = "结束状态", codec = ByteCodec.class)
	private byte endState;

	public EmvEndState(byte endState) {
		this.endState = endState;
	}

	public EmvEndState(boolean finish) {
		// true maps to 0x00 and false to 0x01, so a finished transaction is sent as zero.
		this.endState = (byte) (finish ? 0x0 : 0x01);
	}

	@Response
	public final static class EmvEndStateResponse extends SuccessResult {

	}
}
