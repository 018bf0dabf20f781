/*
 * Builds the device request that manages the EMV application (AID) list: clear all entries, add
 * one, or delete one by its AID. The constructor is private, so callers use the three static
 * factories. Each factory picks an operate code and fills the payload, and a shared
 * DefaultPackager turns an AIDConfig into bytes.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

import java.lang.reflect.Constructor;

@Command(codes = { 0x1C, 0x02 }, response = AidOperation.AidResponse.class)
public class AidOperation extends BaseRequest {

	private static final int OPERATECODE_CLEARALL = 0x1;
	private static final int OPERATECODE_ADDAID = 0x2;
	private static final int OPERATECODE_DELAID = 0x3;
	private static final Packager packager = new DefaultPackager();

	@ProtocolField(order = 0, maxLength = 1, minLength = 1, description = "操作码", codec = IntCodec.class)
	private int operateCode;

	@ProtocolField(order = 1, maxLength = 1024, description = "AID数据", codec = ByteArrayCodec.class)
	private byte[] pkAID;

	private AidOperation(int operateCode, byte[] pkAID) {
		this.operateCode = operateCode;
		this.pkAID = pkAID;
	}

	public static AidOperation clearAll() {
		// Clearing needs no AID data, so the payload is an empty array.
		return new AidOperation(OPERATECODE_CLEARALL, new byte[] {});
	}

	public static AidOperation addAid(AIDConfig aid) {
		return new AidOperation(OPERATECODE_ADDAID, packager.pack(aid));
	}

	public static AidOperation deleteAid(byte[] aid) {
		// Only the AID is set on the new config, so the packed payload names just the entry to
		// remove.
		AIDConfig aidConfig = newAidConfig();
		aidConfig.setAid(aid);
		return new AidOperation(OPERATECODE_DELAID, packager.pack(aidConfig));
	}

	private static AIDConfig newAidConfig() {
		try {
			// The no-argument constructor is looked up as declared and made accessible, so this
			// works even when it is not public. Any failure becomes a DeviceInvokeException.
			Constructor<AIDConfig> constructor = AIDConfig.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
		}
	}

	@Response
	public final static class AidResponse extends SuccessResult {

	}
}
