/*
 * Carries an operate code and a raw payload to the device under command code 0x1C 0x01 and expects
 * an empty success reply. The caller passes both values straight to the public constructor, and
 * nothing is packed here. The class constants name clear-all as 1, add as 2 and delete as 3.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

@Command(codes = { 0x1C, 0x01 }, response = ApkOperation.ApkResponse.class)
public class ApkOperation extends BaseRequest {

	private final static int OPERATECODE_CLEARALL = 0x1;
	private final static int OPERATECODE_ADDAPK = 0x2;
	private final static int OPERATECODE_DELAPK = 0x3;

	@ProtocolField(order = 0, maxLength = 1, minLength = 1, description = "操作码", codec = IntCodec.class)
	private int operateCode;

	@ProtocolField(order = 1, maxLength = 1024, description = "参数", codec = ByteArrayCodec.class)
	private byte[] pkPayload;

	public ApkOperation(int operateCode, byte[] pkPayload) {
		this.operateCode = operateCode;
		this.pkPayload = pkPayload;
	}

	@Response
	public final static class ApkResponse extends SuccessResult {

	}
}
