/*
 * Starts an EMV transaction on the device. The constructor packs EmvTransParams into transData
 * with the shared static packager, and EmvTransResponse unpacks its reply bytes into EmvTransInfo.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;
import com.newland.me.model.emv.EmvTransParams;

/**
 * emv交易指令
 */
@Command(codes = { 0x1C, 0x05 }, response = EmvTransRequest.EmvTransResponse.class)
public class EmvTransRequest extends BaseRequest {

	// Static and not final, and shared by the request and its nested response.
	private static Packager packager = new DefaultPackager();
	@ProtocolField(order = 0, maxLength = 1024, description = "交易相关数据", codec = ByteArrayCodec.class)
	private byte[] transData;

	public EmvTransRequest(EmvTransParams emvTransParams) {
		this.transData = packager.pack(emvTransParams);
	}

	@Response
	public final static class EmvTransResponse extends SuccessResult {

		@ProtocolField(order = 0, maxLength = 1024, description = "交易相关数据", codec = ByteArrayCodec.class)
		private byte[] params;

		public EmvTransInfo getTransInfo() {
			return packager.unpack(params, EmvTransInfo.class);
		}
	}
}
