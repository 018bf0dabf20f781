/*
 * Asks the device for transaction-related data for a list of tags and offers two views of the
 * reply. The tag bytes are sent as given, with no packing. The response keeps the raw reply and
 * unpacks it only when asked.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 获取交易过程中的相关信息
 */
@Command(codes = { 0x1C, 0x04 }, response = EmvTagsRequest.EmvTagsResponse.class)
public class EmvTagsRequest extends BaseRequest {

	private static Packager emvpackager = new DefaultPackager();

	@ProtocolField(order = 0, maxLength = 1024, description = "交易相关标签列表对象", codec = ByteArrayCodec.class)
	private byte[] transTags;

	public EmvTagsRequest(byte[] tags) {
		this.transTags = tags;
	}

	@Response
	public final static class EmvTagsResponse extends SuccessResult {

		@ProtocolField(order = 0, maxLength = 1024, description = "交易相关数据", codec = ByteArrayCodec.class)
		private byte[] transData;

		public EmvTransInfo getTransInfo() {
			return emvpackager.unpack(transData, EmvTransInfo.class);
		}

		/**
		 * Reads the same transData bytes as getTransInfo but maps them to EmvCardInfo. The caller
		 * picks the view that fits the tags it asked for.
		 */
		public EmvCardInfo getCardInfo() {
			return emvpackager.unpack(transData, EmvCardInfo.class);
		}
	}
}
