/*
 * Downloads terminal parameters to the device. The constructor packs a TerminalConfig into tag
 * bytes with a shared DefaultPackager, and the device answers with an empty success reply.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 参数下载
 * 
 * 
 */
@Command(codes = { 0x1C, 0x03 }, response = TerminalConfigRequest.TerminalConfigResponse.class)
public class TerminalConfigRequest extends BaseRequest {
	private static final Packager packager = new DefaultPackager();

	@ProtocolField(order = 0, maxLength = 1024, description = "标签数据", codec = ByteArrayCodec.class)
	private byte[] tagData;

	public TerminalConfigRequest(TerminalConfig terminalConfig) {
		// The packed bytes go into tagData, which its annotation limits to 1024 bytes.
		this.tagData = packager.pack(terminalConfig);
	}

	@Response
	public final static class TerminalConfigResponse extends SuccessResult {

	}

}
