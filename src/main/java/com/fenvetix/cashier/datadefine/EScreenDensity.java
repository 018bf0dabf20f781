/*
 * Lists four screen-density buckets; ordinals run from XHDPI (0) to LDPI (3).
 */
package com.fenvetix.cashier.datadefine;

/**
 * 分辨率
 */
public enum EScreenDensity {
	XHDPI, HDPI, MDPI, LDPI
}
