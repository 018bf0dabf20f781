package com.newland.mtype.module.common.emv;

/** What an EMV transaction step reports, as tag values. */
public class EmvTransInfo extends TagValues {
}
