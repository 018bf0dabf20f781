package com.newland.me.model.emv;

import com.newland.mtype.module.common.emv.TagValues;

/** Tag values to set on the reader's EMV kernel. */
public class EmvTagParams extends TagValues {
}
