/*
 * Sends raw ISO tag and value bytes to the device as given and expects an empty success reply.
 * Nothing is packed here, so the caller must already have encoded them.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 
 * ISO TAG/值的操作指令
 */
@Command(codes = { 0x1C, 0x03 }, response = TagDataRequest.TagDataResponse.class)
public class TagDataRequest extends BaseRequest {

	@ProtocolField(order = 0, maxLength = 1024, description = "标签数据", codec = ByteArrayCodec.class)
	private byte[] tagData;

	public TagDataRequest(byte[] tagData) {
		this.tagData = tagData;
	}
	@Response
	public final static class TagDataResponse extends SuccessResult {

	}
}
