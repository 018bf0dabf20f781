/*
 * Builds the request that manages CA public keys on the device: clear the keys under one RID,
 * delete one key by RID and index, or add a key. Each static factory fills a CAPublicKey, turns it
 * into bytes through a shared DefaultPackager, and pairs it with an operate code. The constructor
 * is protected, so code outside the package and its subclasses goes through the factories.
 */
package com.newland.me.a.emv;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtypex.codec.emv.packager.DefaultPackager;
import com.newland.mtypex.codec.emv.packager.Packager;
import com.newland.mtypex.connection.BaseRequest;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

import java.lang.reflect.Constructor;

@Command(codes = { 0x1C, 0x01 }, response = CapkOperation.CapkResponse.class)
public class CapkOperation extends BaseRequest {

	private static final int OPERATECODE_CLEARALL = 0x1;
	private static final int OPERATECODE_ADDCAPK = 0x2;
	private static final int OPERATECODE_DELCAPK = 0x3;
	private static final Packager packager = new DefaultPackager();


	@ProtocolField(order = 0, maxLength = 1, minLength = 1, description = "操作码", codec = IntCodec.class)
	private int operateCode;

	@ProtocolField(order = 1, maxLength = 1024, description = "参数", codec = ByteArrayCodec.class)
	private byte[] pkPayload;

	protected CapkOperation(int operateCode, byte[] pkPayload) {
		this.operateCode = operateCode;
		this.pkPayload = pkPayload;
	}

	public static CapkOperation clearByRid(byte[] rid) {
		CAPublicKey key = newCapPublicKey();
		key.setRid(rid);
		// The clear-all code is sent with a key that carries only the RID.
		return new CapkOperation(OPERATECODE_CLEARALL, packager.pack(key));
	}

	public static CapkOperation deleteCapk(byte[] rid, int index) {
		CAPublicKey key = newCapPublicKey();
		key.setRid(rid);
		key.setIndex(index);
		byte[] pkPayload = packager.pack(key);
		return new CapkOperation(OPERATECODE_DELCAPK, pkPayload);
	}

	public static CapkOperation addCapk(byte[] rid, CAPublicKey capk) {
		// The RID is written into the caller's key object before packing, so the passed
		// CAPublicKey keeps this RID afterwards.
		capk.setRid(rid);
		byte[] pkPayload = packager.pack(capk);
		return new CapkOperation(OPERATECODE_ADDCAPK, pkPayload);
	}

	private static CAPublicKey newCapPublicKey() {
		try {
			// Reflection reaches a non-public no-argument constructor, and any failure becomes a
			// DeviceInvokeException.
			Constructor<CAPublicKey> constructor = CAPublicKey.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
		}
	}

	@Response
	public final static class CapkResponse extends SuccessResult {

	}
}
