/*
 * Carries a device's identity and status as one value: serial numbers, KSN, app, firmware and
 * command versions, product and manufacturer ids, personalization and device state, plus raw byte
 * fields. The constructor fills every field once and getters read them back. There are no setters,
 * so only the public pidNums and commandVersion can change afterwards.
 */
package com.newland.mtype.module.common.security;

import com.newland.mtype.DeviceState;
import com.newland.mtype.module.common.manage.ManufacturerId;
import com.newland.mtype.module.common.manage.PersonalizationState;
import com.newland.mtype.module.common.manage.ProductID;

/**
 * 
 * ClassName: GetDeviceInfo 
 * @Description: 设备信息
 */
public class GetDeviceInfo {
	private String sn;
	private PersonalizationState personalizationState;
	private String appVersion;
	private byte[] prodAllocation;
	private DeviceState deviceState;
	private String firmwareVersion;
	private String ksn;
	private ProductID productId;
	/**
	 * Public as well as exposed by getPidNums, so callers can replace it directly, and the getter
	 * returns whatever is currently stored.
	 */
	public byte[] pidNums;
	private ManufacturerId manufacturerId;
	private String fenvetixSn;
	private byte[] manufacturerUserDefined;
	/**
	 * Public like pidNums; getCommandVersion reads this field, so a direct assignment shows up
	 * there.
	 */
	public String commandVersion;

	/**
	 * Takes every field in declaration order and stores each argument as is, arrays by reference
	 * and nulls included, with no checks.
	 */
	public GetDeviceInfo(String sn,PersonalizationState personalizationState,String appVersion,
			byte[] prodAllocation,DeviceState deviceState,String firmwareVersion,
			String ksn,ProductID productId,byte[] pidNums,ManufacturerId manufacturerId,
			String fenvetixSn,byte[] manufacturerUserDefined,String commandVersion) {
		super();
		this.sn = sn;
		this.personalizationState = personalizationState;
		this.appVersion = appVersion;
		this.prodAllocation = prodAllocation;
		this.deviceState = deviceState;
		this.firmwareVersion = firmwareVersion;
		this.ksn = ksn;
		this.productId = productId;
		this.pidNums = pidNums;
		this.manufacturerId = manufacturerId;
		this.fenvetixSn = fenvetixSn;
		this.manufacturerUserDefined = manufacturerUserDefined;
		this.commandVersion = commandVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}
	
	public String getCommandVersion() {
		return commandVersion;
	}

	public DeviceState getDeviceState() {
		return deviceState;
	}
	
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getKsn() {
		return ksn;
	}

	public String getFenvetixSn() {
		return fenvetixSn;
	}

	public ManufacturerId getManufacturerId() {
		return manufacturerId;
	}

	public byte[] getManufacturerUserDefined() {
		return manufacturerUserDefined;
	}

	public PersonalizationState getPersonalizationState() {
		return personalizationState;
	}

	public byte[] getPidNums() {
		return pidNums;
	}

	public byte[] getProdAllocation() {
		return prodAllocation;
	}
	
	public ProductID getProductId() {
		return productId;
	}

	public String getSn() {
		return sn;
	}

}
