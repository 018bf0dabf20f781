package com.newland.me.swiper;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.me.command.codec.StringCodec;
import com.newland.mtype.module.common.swiper.ReadSwiperResult;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * Reads the tracks of the swiped card: which tracks (bit 0 track 1, bit 1 track 2, bit 2 track 3)
 * and the mask of the bytes the reader encrypts.
 */
@Command(code = {0x1E, 0x01}, responseClass = ReadTrackRequest.ReadTrackResponse.class)
public class ReadTrackRequest extends Request {
	@Field(name = "tracks", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte tracks;

	@Field(name = "encryption mask", index = 1, maxLen = 10, minLen = 10, codec = ByteArrayCodec.class)
	private byte[] mask;

	public ReadTrackRequest(SwiperReadModel[] models, byte[] mask) {
		for (SwiperReadModel model : models) {
			tracks |= 1 << model.ordinal();
		}
		this.mask = mask;
	}

	@ResponseData
	public static class ReadTrackResponse extends SuccessResult {
		@Field(name = "result", index = 0, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int resultCode;

		@Field(name = "PAN", index = 1, maxLen = 19, codec = StringCodec.class)
		private String pan;

		@Field(name = "expiry YYMM", index = 2, maxLen = 4, minLen = 4, codec = StringCodec.class)
		private String expiryDate;

		@Field(name = "service code", index = 3, maxLen = 3, minLen = 3, codec = StringCodec.class)
		private String serviceCode;

		@Field(name = "KSN", index = 4, maxLen = 10, minLen = 10, codec = ByteArrayCodec.class)
		private byte[] ksn;

		@Field(name = "random", index = 5, maxLen = 8, minLen = 8, codec = ByteArrayCodec.class)
		private byte[] random;

		@Field(name = "track 1 length", index = 6, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int firstTrackLen;

		@Field(name = "track 2 length", index = 7, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int secondTrackLen;

		@Field(name = "track 3 length", index = 8, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int thirdTrackLen;

		@Field(name = "track 1 (encrypted)", index = 9, maxLen = 128, codec = ByteArrayCodec.class)
		private byte[] firstTrackData;

		@Field(name = "tracks 2 and 3 (encrypted)", index = 10, maxLen = 256, codec = ByteArrayCodec.class)
		private byte[] secondThirdTrackData;

		public ReadSwiperResult toResult() {
			return new ReadSwiperResult(resultCode, pan, expiryDate, serviceCode, ksn, random, firstTrackData,
					secondThirdTrackData, firstTrackLen, secondTrackLen, thirdTrackLen);
		}
	}
}
