/*
 * Sends EMV tag parameters to the device and reads back transaction data. The constructor packs
 * the EmvTagParams at once with the shared static packager. EmvTagResponse uses the same packager
 * to unpack its reply bytes into EmvTransInfo on each call to getTransInfo.
 */
package com.newland.me.a.emv;

import com.newland.me.model.emv.EmvTagParams;
import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * emv交易指令
 * 
 */
@Command(codes = { 0x1C, 0x08 }, response = EmvTagRequest.EmvTagResponse.class)
public class EmvTagRequest extends BaseRequest{
	
	private static final Packager packager = new DefaultPackager();

	@ProtocolField(order = 0, maxLength = 1024, description = "标签数据", codec = ByteArrayCodec.class)
	private byte[] tagData;

	public EmvTagRequest(EmvTagParams params) {
		this.tagData = packager.pack(params);
	}

	@Response
	public static class EmvTagResponse extends SuccessResult {

		@ProtocolField(order = 0, maxLength = 1024, description = "交易相关数据", codec = ByteArrayCodec.class)
		private byte[] transData;

		public EmvTransInfo getTransInfo() {
			return packager.unpack(transData, EmvTransInfo.class);
		}

	}

}
