/*
 * Sends second-issuance data to the device and reads back transaction data. The request packs the
 * SecondIssuanceRequest into bytes when it is built. The reply keeps the raw bytes until
 * getTransInfo unpacks them, and both sides use the one static packager.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 二次发卡指令
 * 
 */
@Command(codes = { 0x1C, 0x06 }, response = EmvSecondIssuanceRequest.EmvSecondIssuanceResponse.class)
public class EmvSecondIssuanceRequest extends BaseRequest {
	// Static, and shared by the request and its nested response class.
	private static Packager packager = new DefaultPackager();

	@ProtocolField(order = 0, maxLength = 1024, description = "交易相关数据", codec = ByteArrayCodec.class)
	private byte[] transData;

	public EmvSecondIssuanceRequest(SecondIssuanceRequest sir) {
		this.transData = packager.pack(sir);
	}

	@Response
	public final static class EmvSecondIssuanceResponse extends SuccessResult {
		@ProtocolField(order = 0, maxLength = 1024, description = "交易相关数据", codec = ByteArrayCodec.class)
		private byte[] transData;

		public EmvTransInfo getTransInfo() {
			// Unpacking runs on every call, and nothing is cached.
			return packager.unpack(transData, EmvTransInfo.class);
		}
	}
}
