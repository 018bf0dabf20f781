/*
 * Lists the cube device control states with numeric codes 1 to 3; geEnumControlState maps a code
 * back to its state and returns null for any other value.
 */
package cn.com.melrevik.cube.enumertate;

public enum EnumControlState {
	/**
	 * cube设备初始化
	 */
	DeviceInitial(0x01),
	/**
	 * cube设备上电
	 */
	DevicePowerOn(0x02),
	/**
	 * cube设备下电
	 */
	DevicePowerOff(0x03);
	private EnumControlState(int value) {
		this.value = value;
	}
	private int value;
	public int getValue()
	{
		return value;
	}
	public static EnumControlState geEnumControlState(byte value) {
		for (EnumControlState item : values()) {
			if (item.getValue() == value)
				return item;
		}
		return null;
	}
}
