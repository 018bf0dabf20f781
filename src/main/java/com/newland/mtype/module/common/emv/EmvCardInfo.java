package com.newland.mtype.module.common.emv;

/** Card data read by EMV, as tag values. */
public class EmvCardInfo extends TagValues {
}
